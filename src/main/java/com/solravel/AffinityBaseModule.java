/*
 * Gives every native module of the project the app context, the current activity and one way to
 * send named device events to JS through React Native's device event emitter. Subclasses call
 * sendEvent with or without a payload, and both forms end in the same emit call.
 */
package com.solravel;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nullable;

/**
 * Base of every module: reaches the context and the current activity, and emits device events to
 * JS.
 */
public abstract class AffinityBaseModule extends ReactContextBaseJavaModule {

    public AffinityBaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    protected Context getContext() {
        return getReactApplicationContext();
    }

    protected Activity getActivity() {
        return getCurrentActivity();
    }

    /**
     * Returns the same activity as getActivity, because both read the context's current activity
     * at the moment of the call.
     */
    protected Activity getMainActivity() {
        return getCurrentActivity();
    }

    /**
     * Emits with a null payload, so JS listeners receive no data for this event.
     */
    protected void sendEvent(String eventName) {
        sendEvent(eventName, null);
    }

    protected void sendEvent(String eventName, @Nullable WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}

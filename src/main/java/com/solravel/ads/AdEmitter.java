/*
 * Collects the descriptive fields of one ad through setters: type, mediator, network, placement,
 * activity, keys, token and test mode. Each fireEvent call then sends those fields to JS as the
 * payload of a named device event. Fields persist across events, so every event from one emitter
 * carries the latest values set. The static map lists the five event names in the shape a view
 * manager exports for direct events.
 */
package com.solravel.ads;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells JS of an ad: fireEvent emits a device event carrying the fields set here.
 */
public class AdEmitter {

    public static final String ON_AD_LOADED = "onAdLoaded";
    public static final String ON_AD_FAILED_TO_LOAD = "onAdFailedToLoad";
    public static final String ON_AD_SHOWN = "onAdShown";
    public static final String ON_AD_CLICKED = "onAdClicked";
    public static final String ON_AD_DISMISSED = "onAdDismissed";

    // the direct events that the project's ad views fire.
    private static final String[] DIRECT_EVENTS = {
            ON_AD_LOADED, ON_AD_FAILED_TO_LOAD, ON_AD_SHOWN, ON_AD_CLICKED, ON_AD_DISMISSED};

    private final ReactApplicationContext mReactContext;
    /**
     * Accumulates across setter calls. Setting a key again replaces its value, and a key never set
     * is absent from every event.
     */
    private final WritableMap mFields = new WritableNativeMap();

    public AdEmitter(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    public void setAdType(String adType) {
        mFields.putString("adType", adType);
    }

    public void setMediator(String mediator) {
        mFields.putString("mediator", mediator);
    }

    public void setAdNetwork(String adNetwork) {
        mFields.putString("adNetwork", adNetwork);
    }

    public void setPlacement(String placement) {
        mFields.putString("placement", placement);
    }

    public void setActivity(String activity) {
        mFields.putString("activity", activity);
    }

    public void setMediationKey(String mediationKey) {
        mFields.putString("mediationKey", mediationKey);
    }

    public void setPlacementKey(String placementKey) {
        mFields.putString("placementKey", placementKey);
    }

    public void setAdToken(String adToken) {
        mFields.putString("adToken", adToken);
    }

    public void setTestMode(boolean testMode) {
        mFields.putBoolean("testMode", testMode);
    }

    public void fireEvent(String eventName) {
        // A fresh map per event is filled from mFields, so the stored fields are never handed to
        // the bridge themselves and stay available for the next event.
        WritableMap event = new WritableNativeMap();
        event.merge(mFields);
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, event);
    }

    /** Each direct event name, in React Native's form: name -> {registrationName: name}. */
    public static Map<String, Object> getDirectEventTypeMap() {
        // For example, onAdLoaded maps to a map holding registrationName onAdLoaded; each name
        // registers under itself.
        Map<String, Object> map = new HashMap<>();
        for (String name : DIRECT_EVENTS) {
            Map<String, String> registration = new HashMap<>();
            registration.put("registrationName", name);
            map.put(name, registration);
        }
        return map;
    }
}

/*
 * Serves as the base React Native view manager for AdView subclasses. It forwards the placement,
 * showTestAds and keywords props to the view, calls onPropertiesChanged once each batch of props
 * has been applied, and tears the view down when React Native drops it. JavaScript sends commands
 * by name; getCommandsMap maps those names to the integer ids below, and receiveCommand dispatches
 * on the ids.
 */
package com.solravel.ads;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.fullstory.instrumentation.InstrumentInjector;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

abstract public class AdViewManager<T extends AdView> extends ViewGroupManager<T> {

    private static final String TAG = "AdViewManager";
    /**
     * These ids must match the values that getCommandsMap exports, because receiveCommand switches
     * on them.
     */
    public static final int COMMAND_DEFAULT_ACTION = 1;
    public static final int COMMAND_RELOAD = 2;
    public static final int COMMAND_ABORT = 3;
    public static final int COMMAND_VISIBILITY = 4;

    private ReactApplicationContext mReactContext;

    public AdViewManager(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    public ReactApplicationContext getReactApplicationContext() {
        return mReactContext;
    }

    public Context getContext() {
        return mReactContext;
    }

    @ReactProp(name = "placement")
    public void setPlacement(AdView view, String placement) {
        // A null or empty placement is logged and not forwarded, so the view keeps whatever
        // placement it had before.
        if (null == placement || placement.isEmpty()) {
            InstrumentInjector.log_e(TAG, "Error: No placement provided");
        } else {
            view.setPlacement(placement);
        }
    }

    @ReactProp(name = "showTestAds")
    public void setShowTestAds(AdView view, Boolean showTestAds) {
        view.setShowTestAds(showTestAds);
    }

    @ReactProp(name = "keywords")
    public void setKeywords(AdView view, String keywords) {
        view.setKeywords(keywords);
    }

    @Override
    public void onDropViewInstance(AdView view) {
        view.tearDown();
    }

    @Override
    protected void onAfterUpdateTransaction(T view) {
        super.onAfterUpdateTransaction(view);
        // Running after the whole transaction lets the view see placement, showTestAds and
        // keywords together before it decides whether to start a new ad.
        view.onPropertiesChanged();
    }


    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return AdEmitter.getDirectEventTypeMap();
    }

    @Override
    public @Nullable Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("defaultAction", COMMAND_DEFAULT_ACTION);
        map.put("reload", COMMAND_RELOAD);
        map.put("abort", COMMAND_ABORT);
        map.put("visibilityChanged", COMMAND_VISIBILITY);
        return map;
    }

    @Override
    public void receiveCommand(AdView root, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case COMMAND_DEFAULT_ACTION:
                root.fireDefaultAction();
                break;
            case COMMAND_RELOAD:
                root.getNext();
                break;
            case COMMAND_ABORT:
                root.abortRequest();
                break;
            case COMMAND_VISIBILITY:
                // The visibility flag is read from the first command argument.
                root.visibilityChanged(args.getBoolean(0));
                break;
            default:
                // An id missing from the command map throws rather than being ignored.
                throw new IllegalArgumentException(String.format("Unsupported command %d received by %s.", commandId, this.getClass().getSimpleName()));
        }
    }
}

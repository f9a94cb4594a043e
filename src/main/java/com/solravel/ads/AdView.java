/*
 * Serves as the base for native ad views placed in the React Native layout: it stores the props
 * received through AdViewManager in its own AdOptions and sends direct events to the JavaScript
 * view that owns it. After each prop update the manager calls onPropertiesChanged, which starts a
 * new cycle through getNext only when the placement differs from the last one seen. getNext tears
 * down the current cycle and issues a fresh token. Subclasses override abortRequest,
 * fireDefaultAction and visibilityChanged, whose versions here only log.
 */
package com.solravel.ads;

import android.widget.RelativeLayout;

import com.solravel.util.Utils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.fullstory.instrumentation.InstrumentInjector;

import javax.annotation.Nullable;

abstract public class AdView extends RelativeLayout implements AdProduct {

    private final static String TAG = "AdView";

    private AdViewManager mAdViewManager;
    private AdOptions mAdOptions;
    /**
     * Ten-character token for the current cycle; it is null after tearDown until getNext runs
     * again.
     */
    private String mToken;

    // the placement that onPropertiesChanged last checked.
    private String mPreviousPlacement;

    public AdView(ThemedReactContext context, AdViewManager adViewManager) {
        super(context);
        mAdViewManager = adViewManager;
        mAdOptions = new AdOptions();
    }

    protected ReactApplicationContext getReactApplicationContext() {
        return mAdViewManager.getReactApplicationContext();
    }

    protected AdViewManager getAdViewManager() {
        return mAdViewManager;
    }

    public void setPlacement(String placement) {
        getOptions().putString("placement", placement);
    }

    public void setShowTestAds(Boolean showTestAds) {
        getOptions().putBoolean("showTestAds", showTestAds);
    }

    public void setKeywords(String keywords) {
        getOptions().putString("keywords", keywords);
    }

    public AdOptions getOptions() {
        return mAdOptions;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * When the options ask for testing, the subclass's test placement replaces the configured one;
     * a null id is logged and still returned.
     */
    protected String resolvePlacement() {
        String placementId = mAdOptions.getPlacement();
        if (mAdOptions.isTesting()) {
            placementId = this.getTestPlacement();
        }
        if (null == placementId) {
            InstrumentInjector.log_w(TAG, "Resolved placement id was null");
            // do not fail here.
        }
        return placementId;
    }

    /**
     * Sends eventType to the JavaScript view with id getId(). Caller data goes under data, next to
     * the network, event name, ad type and resolved placement.
     */
    protected void fireDirectEvent(String eventType, @Nullable WritableMap data) {
        // build the payload
        WritableMap event = new WritableNativeMap();
        event.putString("adNetwork", this.getProductShortName());
        event.putString("adEvent", eventType);
        event.putString("adType", this.getAdType());

        // the registered placement
        event.putString("adPlacement", this.resolvePlacement());

        // user data
        event.putMap("data", data);
        this.getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(
          getId(),
          eventType,
          event);
    }

    protected void fireDirectEvent(String eventType) {
        fireDirectEvent(eventType, null);
    }

    protected void fireDirectErrorEvent(String eventType, String message) {
        fireDirectErrorEvent(eventType, 0, message);
    }

    /**
     * An error event carries its code and message as the data map; the two-argument form uses code
     * 0.
     */
    protected void fireDirectErrorEvent(String eventType, int code, String message) {
        WritableMap event = new WritableNativeMap();
        event.putInt("errorCode", code);
        event.putString("error", message);
        fireDirectEvent(eventType, event);
    }

    /**
     * A view whose placement was only ever given as null or empty throws here, because the manager
     * does not forward those values.
     */
    public void onPropertiesChanged() {
        String placement = getOptions().getPlacement();
        if (null == placement) {
            throw new IllegalArgumentException(String.format("Placement not set in %s.", this.getClass().getSimpleName()));
        }
        // Comparing with the previous placement stops unrelated prop updates, such as keywords,
        // from restarting the ad. The first call always differs, because mPreviousPlacement starts
        // as null.
        if (!placement.equals(mPreviousPlacement)) {
            getNext();
        }
        mPreviousPlacement = placement;
    }

    /**
     * Aborts any running request through tearDown before issuing the new token, so the old cycle
     * ends before the new one begins.
     */
    public void getNext() {
        tearDown();
        mToken = Utils.genAlphaNum(10);
    }

    public void visibilityChanged(boolean isVisible) {
        InstrumentInjector.log_i(TAG, "visibilityChanged for " + this.getClass().getSimpleName() + " changed to " + isVisible);
    }

    public void abortRequest() {
        InstrumentInjector.log_i(TAG, "abortRequest not supported by " + this.getClass().getSimpleName());
    }

    public void fireDefaultAction() {
        InstrumentInjector.log_i(TAG, "fireDefaultAction not supported by " + this.getClass().getSimpleName());
    }

    public void tearDown() {
        abortRequest();
        mToken = null;
    }
}

/*
 * Exposes interstitial fetch, prepare, show and readiness checks to JS as
 * InterstitialManagerAndroid, with the shared flow in AdModule. This class supplies the
 * network-specific steps: create an instance that wraps a new network ad, load it, show it and
 * destroy it. It also supplies the product facts the base reads. Each step casts its argument to
 * InterstitialInstance, so it relies on receiving instances made by __createInterstitial.
 */
package com.solravel.ads;

import com.adnetwork.InterstitialAd;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import javax.annotation.Nullable;

/**
 * The interstitial queue on the ad network: JS fetches, prepares and shows its ads here.
 */
public class InterstitialManager extends AdModule {

    private static final String REACT_CLASS = "InterstitialManagerAndroid";

    public static final String AD_NETWORK = "adnetwork";
    public static final String MEDIATOR = "none";

    public InterstitialManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @ReactMethod
    public void fetch(ReadableMap options, Callback onResolve, Callback onReject) {
        super.fetch(options, onResolve, onReject);
    }

    @Override
    @ReactMethod
    public void prepare(ReadableMap options, @Nullable Callback onResolve) {
        super.prepare(options, onResolve);
    }

    @Override
    @ReactMethod
    public void show(ReadableMap options, @Nullable Callback tokenCallback) {
        super.show(options, tokenCallback);
    }

    @Override
    @ReactMethod
    public void hasAdReady(String placement, Callback onResolve) {
        super.hasAdReady(placement, onResolve);
    }

    @Override
    protected AdInstance __createInterstitial(String placement, AdOptions adOptions) {
        // The ad is built for the placement argument, while the instance records the placement
        // named in the options.
        InterstitialAd ad = new InterstitialAd(getActivity(), placement);
        InterstitialInstance instance = new InterstitialInstance(getReactApplicationContext(), ad, getAdType(), getProductShortName());
        instance.placement = adOptions.getPlacement();
        instance.testMode = adOptions.isTesting();
        return instance;
    }

    @Override
    protected void __loadInterstitial(AdInstance instance) {
        ((InterstitialInstance) instance).getAd().load();
    }

    @Override
    protected boolean __showInterstitial(AdInstance instance) {
        // The network's boolean is returned unchanged for the base to act on.
        return ((InterstitialInstance) instance).getAd().show();
    }

    @Override
    protected void __tearDownInterstitial(AdInstance instance) {
        ((InterstitialInstance) instance).getAd().destroy();
    }

    @Override
    public String getAdType() {
        return "interstitial";
    }

    @Override
    public String getMediatorShortName() {
        return MEDIATOR;
    }

    @Override
    public String getProductShortName() {
        return AD_NETWORK;
    }

    /**
     * True here, unlike BannerView, which answers false.
     */
    @Override
    public boolean allowsPreloading() {
        return true;
    }

    @Override
    public boolean givesRewards() {
        return false;
    }

    @Override
    public String getTestPlacement() {
        return InterstitialAd.TEST_PLACEMENT;
    }
}

/*
 * Wraps one network interstitial and becomes its listener at construction. Every load, failure,
 * show, click and dismiss callback then updates this instance's flags, settles its pending request
 * and emits the matching ad event to JS. Each flag is set before resolve or reject runs, so
 * anything those calls trigger already sees the new state.
 */
package com.solravel.ads;

import com.adnetwork.AdListener;
import com.adnetwork.InterstitialAd;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fullstory.instrumentation.InstrumentInjector;

/**
 * Holds one of the network's interstitials and turns what it tells into this instance's state,
 * its resolve or reject, and events to JS.
 */
public class InterstitialInstance extends AdInstance implements AdListener {

    private static final String TAG = "InterstitialInstance";

    private final InterstitialAd mAd;

    public InterstitialInstance(ReactApplicationContext reactContext, InterstitialAd ad, String adType, String adNetwork) {
        super(reactContext, adType, adNetwork);
        mAd = ad;
        mAd.setListener(this);
    }

    public InterstitialAd getAd() {
        return mAd;
    }

    @Override
    public void onLoaded() {
        isLoaded = true;
        resolve();
        getEmitter().fireEvent(AdEmitter.ON_AD_LOADED);
    }

    @Override
    public void onFailedToLoad(String reason) {
        InstrumentInjector.log_w(TAG, "Failed to load " + placement + ": " + reason);
        didFail = true;
        // Every failure reaches the requester as no fill. The network's reason only goes to the
        // log line above.
        reject(REJECT_REASON_NOFILL);
        getEmitter().fireEvent(AdEmitter.ON_AD_FAILED_TO_LOAD);
    }

    @Override
    public void onShown() {
        wasPresented = true;
        showSucceeded();
        getEmitter().fireEvent(AdEmitter.ON_AD_SHOWN);
    }

    @Override
    public void onClicked() {
        wasClicked = true;
        getEmitter().fireEvent(AdEmitter.ON_AD_CLICKED);
    }

    @Override
    public void onDismissed() {
        // The rules test expects a non-rewarding instance to count as out of service once this
        // flag is set.
        wasDismissed = true;
        getEmitter().fireEvent(AdEmitter.ON_AD_DISMISSED);
    }
}

/*
 * Shows a banner ad inside a React view. Each getNext builds a new banner for the resolved
 * placement, attaches it as a full-size child, listens to it and starts loading; abortRequest
 * destroys and detaches it. Every banner callback becomes a direct event on this view. The
 * AdProduct answers describe a non-preloading, non-rewarding banner that shares its network and
 * mediator constants with InterstitialManager.
 */
package com.solravel.ads;

import com.adnetwork.AdListener;
import com.adnetwork.BannerAd;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * A banner on the ad network: each load is a new banner as this view's child, and what the banner
 * tells reaches JS as this view's direct events.
 */
public class BannerView extends AdView implements AdListener {

    private BannerAd mBanner;

    public BannerView(ThemedReactContext context, AdViewManager adViewManager) {
        super(context, adViewManager);
    }

    @Override
    public void getNext() {
        // The base class's step runs first, before mBanner is replaced by the new banner.
        super.getNext();
        mBanner = new BannerAd(getContext(), resolvePlacement());
        mBanner.setListener(this);
        // Attached before load is called, so the banner is already in the view when loading
        // starts.
        addView(mBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBanner.load();
    }

    @Override
    public void abortRequest() {
        // The null check makes a repeated abort a no-op. Clearing mBanner afterwards keeps later
        // aborts from touching a destroyed banner.
        if (mBanner != null) {
            mBanner.destroy();
            removeView(mBanner);
            mBanner = null;
        }
    }

    @Override
    public void onLoaded() {
        fireDirectEvent(AdEmitter.ON_AD_LOADED);
    }

    @Override
    public void onFailedToLoad(String reason) {
        // The network's reason travels with the event as its error; the manager test reads it
        // under data.error.
        fireDirectErrorEvent(AdEmitter.ON_AD_FAILED_TO_LOAD, reason);
    }

    @Override
    public void onShown() {
        fireDirectEvent(AdEmitter.ON_AD_SHOWN);
    }

    @Override
    public void onClicked() {
        fireDirectEvent(AdEmitter.ON_AD_CLICKED);
    }

    @Override
    public void onDismissed() {
        fireDirectEvent(AdEmitter.ON_AD_DISMISSED);
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    @Override
    public String getMediatorShortName() {
        return InterstitialManager.MEDIATOR;
    }

    @Override
    public String getProductShortName() {
        return InterstitialManager.AD_NETWORK;
    }

    @Override
    public boolean allowsPreloading() {
        return false;
    }

    @Override
    public boolean givesRewards() {
        return false;
    }

    @Override
    public String getTestPlacement() {
        return BannerAd.TEST_PLACEMENT;
    }
}

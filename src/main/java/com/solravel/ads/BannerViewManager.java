package com.solravel.ads;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * Makes the ad network's banner views for JS.
 */
public class BannerViewManager extends AdViewManager<BannerView> {

    /**
     * The name JS uses for this native view. The JS side must use the same string.
     */
    private static final String REACT_CLASS = "BannerViewAndroid";

    public BannerViewManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected BannerView createViewInstance(ThemedReactContext reactContext) {
        // Every view is handed this manager.
        return new BannerView(reactContext, this);
    }
}

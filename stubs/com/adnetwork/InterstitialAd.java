/* Stand-in for the ad network SDK (an ad service, not rebuilt): plain ads with no network behind them. */
package com.adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad for one placement. load() answers on the main looper: loaded for a non-empty
 * placement, else failed with "no fill". click() and dismiss() are what a person's taps do.
 */
public class InterstitialAd {

    public static final String TEST_PLACEMENT = "test-interstitial";

    private final String mPlacementId;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (mPlacementId == null || mPlacementId.isEmpty()) {
                mListener.onFailedToLoad("no fill");
            } else {
                mLoaded = true;
                mListener.onLoaded();
            }
        });
    }

    /** Shows a loaded ad once; says whether it will show. */
    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        if (mListener != null) {
            mListener.onShown();
        }
        return true;
    }

    public void click() {
        if (mListener != null) {
            mListener.onClicked();
        }
    }

    public void dismiss() {
        if (mListener != null) {
            mListener.onDismissed();
        }
    }

    public void destroy() {
        mListener = null;
        mLoaded = false;
    }
}

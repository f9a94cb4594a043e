/* Stand-in for the ad network SDK (an ad service, not rebuilt): plain ads with no network behind them. */
package com.adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner for one placement, shown as a plain coloured strip. load() answers on the main looper:
 * loaded then shown for a non-empty placement, else failed with "no fill". click() and dismiss()
 * are what a person's taps do.
 */
public class BannerAd extends View {

    public static final String TEST_PLACEMENT = "test-banner";

    private final String mPlacementId;
    private AdListener mListener;

    public BannerAd(Context context, String placementId) {
        super(context);
        mPlacementId = placementId;
        setBackgroundColor(Color.LTGRAY);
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
                mListener.onLoaded();
                mListener.onShown();
            }
        });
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
    }
}

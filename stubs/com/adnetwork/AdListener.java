/* Stand-in for the ad network SDK (an ad service, not rebuilt): plain ads with no network behind them. */
package com.adnetwork;

/** What an ad tells of itself. */
public interface AdListener {

    void onLoaded();

    void onFailedToLoad(String reason);

    void onShown();

    void onClicked();

    void onDismissed();
}

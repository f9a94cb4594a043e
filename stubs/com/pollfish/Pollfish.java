/* Stand-in for the Pollfish SDK (a survey service, not served): only the members this project calls. */
package com.pollfish;

import android.app.Activity;

import com.pollfish.builder.Params;

/**
 * Plain: initWith keeps the activity and params and puts Pollfish in sight; isPollfishPresent is
 * true once initialized; show calls the params' opened listener; hide hides.
 */
public class Pollfish {

    private static Activity sActivity;
    private static Params sParams;
    private static boolean sVisible;

    public static void initWith(Activity activity, Params params) {
        sActivity = activity;
        sParams = params;
        sVisible = true;
    }

    public static boolean isPollfishPresent() {
        return sParams != null;
    }

    public static void show(Activity activity) {
        if (sParams == null) {
            return;
        }
        sActivity = activity;
        sVisible = true;
        if (sParams.openedListener != null) {
            sParams.openedListener.onPollfishOpened();
        }
    }

    public static void hide() {
        sVisible = false;
    }

    /** What the SDK was last initialized with, null before initWith. */
    public static Params getParams() {
        return sParams;
    }

    public static boolean isVisible() {
        return sVisible;
    }
}

/* Stand-in for FullStory's InstrumentInjector (not served): each logging call is handed on to android.util.Log. */
package com.fullstory.instrumentation;

import android.util.Log;

public class InstrumentInjector {

    public static int log_v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int log_d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int log_i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int log_w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int log_e(String tag, String msg) {
        return Log.e(tag, msg);
    }
}

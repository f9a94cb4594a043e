/* Stand-in for React Native, the host (it cannot run on a JVM): only the members this project calls. */
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

/** The context views are made with: the activity, beside the application's React context. */
public class ThemedReactContext extends ReactContext {

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        // Drops reactApplicationContext; React Native keeps it.
        super(base);
    }
}

/*
 * Builds the project's native modules and its single banner view manager when the React Native
 * host asks, logging each request first. Each call makes four fresh modules bound to the given
 * context. The Pollfish module is also registered for the context's lifecycle events before it is
 * returned, so it hears the host resume, pause and destroy.
 */
package com.solravel;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.solravel.ads.BannerViewManager;
import com.solravel.ads.InterstitialManager;
import com.solravel.intent.LRIntentManager;
import com.solravel.invite.InviteManager;
import com.solravel.logging.LoggingConstants;
import com.solravel.logging.NativeLogger;
import com.solravel.pollfish.PollfishManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What the React Native host calls to make this project's modules and view managers.
 */
public class AffinityReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        NativeLogger.getInstance().log(LoggingConstants.AR_PACKAGE_CREATE_NATIVE_MODULES, null);
        PollfishManager pollfishManager = new PollfishManager(reactContext);
        // The object registered for lifecycle events must be the same object returned as a module,
        // so that both roles share one state.
        reactContext.addLifecycleEventListener(pollfishManager);
        return Arrays.<NativeModule>asList(
                new LRIntentManager(reactContext),
                new InviteManager(reactContext),
                pollfishManager,
                new InterstitialManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        NativeLogger.getInstance().log(LoggingConstants.AR_PACKAGE_CREATE_VIEW_MANAGERS, null);
        return Collections.<ViewManager>singletonList(new BannerViewManager(reactContext));
    }
}

package com.solravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays React Native's part for the tests and the example, under Robolectric: builds an activity,
 * makes the context and resumes it with that activity, then asks AffinityReactPackage for its
 * modules and view managers.
 */
public class TestHost {

    public final Activity activity;
    public final ReactApplicationContext context;
    public final List<NativeModule> modules;
    public final List<ViewManager> viewManagers;

    public TestHost() {
        // setup drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new ReactApplicationContext(activity);
        // Resumed before the modules are made, so getCurrentActivity returns this activity to
        // them, for instance when an interstitial is built.
        context.onHostResume(activity);
        AffinityReactPackage reactPackage = new AffinityReactPackage();
        modules = reactPackage.createNativeModules(context);
        viewManagers = reactPackage.createViewManagers(context);
    }

    public <T> T module(Class<T> type) {
        for (NativeModule module : modules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        // Fails the test instead of returning null.
        throw new AssertionError("no module " + type.getSimpleName());
    }

    /** The data of the last device event of that name, or the name itself when it had none. */
    public Object lastEvent(String name) {
        Object data = null;
        for (ReactContext.JSCall call : context.getJSCalls()) {
            // Counts only device events (emit), not direct view events (receiveEvent). Later
            // matches overwrite earlier ones, so the last one wins.
            if (call.method.equals("emit") && call.args[0].equals(name)) {
                data = call.args[1] == null ? name : call.args[1];
            }
        }
        return data;
    }

    /** Runs what was posted to the main looper, as the UI thread would. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A map as JS sends it: keys and values in turn. */
    public static WritableNativeMap map(Object... keysAndValues) {
        WritableNativeMap map = new WritableNativeMap();
        // Keys and values alternate. An odd count throws on index i + 1, and a value that is
        // neither Boolean nor String throws on the cast.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else {
                map.putString(key, (String) value);
            }
        }
        return map;
    }

    /** A JS callback that keeps the arguments of each call. */
    public static class Answers implements Callback {

        /**
         * Callbacks on other threads can append while the test reads.
         */
        public final List<Object[]> calls = new CopyOnWriteArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        public Object last() {
            // Returns the first argument of the latest call, or null when there has been no call.
            return calls.isEmpty() ? null : calls.get(calls.size() - 1)[0];
        }
    }
}

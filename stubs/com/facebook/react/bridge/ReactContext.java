/* Stand-in for React Native, the host (it cannot run on a JVM): only the members this project calls. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the current activity and the lifecycle listeners. Every call made to a JS module is
 * recorded, in order, where the host (the example, the tests) reads it.
 */
public class ReactContext extends ContextWrapper {

    /** One call that reached the JS side. */
    public static class JSCall {
        public final String module;
        public final String method;
        public final Object[] args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return module + "." + method + Arrays.toString(args);
        }
    }

    private final List<LifecycleEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<JSCall> mJSCalls = new CopyOnWriteArrayList<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mListeners.add(listener);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostDestroy();
        }
        mCurrentActivity = null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(final Class<T> jsInterface) {
        // Unlike React Native, which hands the call to the JS side, this proxy only records it and
        // returns null.
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
                (proxy, method, args) -> {
                    mJSCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(), args));
                    return null;
                });
    }

    public List<JSCall> getJSCalls() {
        return mJSCalls;
    }
}

/* Stand-in for React Native, the host (it cannot run on a JVM): only the members this project calls. */
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

/** The JS module that hears a view's direct events. */
public interface RCTEventEmitter {

    void receiveEvent(int targetTag, String eventName, WritableMap event);
}

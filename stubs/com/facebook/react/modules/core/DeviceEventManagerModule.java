/* Stand-in for React Native, the host (it cannot run on a JVM): only the members this project calls. */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    /** The JS module that hears device events. */
    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}

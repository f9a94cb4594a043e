/* Stand-in for React Native, the host (it cannot run on a JVM): only the members this project calls. */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}

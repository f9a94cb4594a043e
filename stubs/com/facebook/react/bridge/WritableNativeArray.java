/* Stand-in for React Native, the host (it cannot run on a JVM): only the members this project calls. */
package com.facebook.react.bridge;

import java.util.ArrayList;

/** Holds its values in a plain ArrayList; the host hands one to a view manager's commands. */
public class WritableNativeArray implements ReadableArray {

    private final ArrayList<Object> mValues = new ArrayList<>();

    public void pushBoolean(boolean value) {
        mValues.add(value);
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) mValues.get(index);
    }
}

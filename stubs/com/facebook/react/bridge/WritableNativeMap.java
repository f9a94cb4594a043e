/* Stand-in for React Native, the host (it cannot run on a JVM): only the members this project calls. */
package com.facebook.react.bridge;

import java.util.HashMap;

/** Holds its values in a plain HashMap. */
public class WritableNativeMap implements WritableMap {

    private final HashMap<String, Object> mValues = new HashMap<>();

    @Override
    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) mValues.get(name);
    }

    @Override
    public int getInt(String name) {
        // A missing key throws NullPointerException from unboxing null here, whereas React
        // Native's map throws NoSuchKeyException.
        return (Integer) mValues.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mValues.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mValues);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mValues.put(key, value);
    }

    @Override
    public void merge(ReadableMap source) {
        mValues.putAll(source.toHashMap());
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}

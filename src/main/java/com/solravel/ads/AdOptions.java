/*
 * Holds one placement's options as a loose key-value store, read back through typed getters that
 * fall back instead of throwing, and merged with maps JS sends.
 */
package com.solravel.ads;

import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

/**
 * String and boolean options of one placement.
 */
public class AdOptions {

    private final HashMap<String, Object> mOptions = new HashMap<>();

    public void putString(String key, String value) {
        mOptions.put(key, value);
    }

    public void putBoolean(String key, Boolean value) {
        mOptions.put(key, value);
    }

    public String getString(String key) {
        Object value = mOptions.get(key);
        // An absent key and a non-string value both give null.
        return value instanceof String ? (String) value : null;
    }

    public boolean getBoolean(String key) {
        // Only a stored Boolean true counts, so an absent key, null or the string "true" all give
        // false.
        return Boolean.TRUE.equals(mOptions.get(key));
    }

    public String getPlacement() {
        return getString("placement");
    }

    public boolean isTesting() {
        return getBoolean("showTestAds");
    }

    /** Lays the map's keys over the stored ones. */
    public void applyOverrides(ReadableMap overrides) {
        // Keys present in overrides replace the stored values, and stored keys that the map lacks
        // are kept.
        mOptions.putAll(overrides.toHashMap());
    }
}

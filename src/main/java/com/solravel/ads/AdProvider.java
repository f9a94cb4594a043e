/*
 * Keeps a process-wide map from product key to an initialization status string, guarded by a
 * single lock so that modules on different threads see consistent values. Modules call
 * setMustInitialize before starting an SDK, then setDidInitialize or setFailedToInitialize when it
 * finishes; isInitializing and didInitialize read the status back.
 */
package com.solravel.ads;

import java.util.HashMap;

public class AdProvider {

    private static final Object initializedLock = new Object();

    private static final String STATUS_READY = "ready";
    private static final String STATUS_INIT = "initializing";
    private static final String STATUS_FAILED = "failed";

    private static final HashMap<String, String> sReadyStatus = new HashMap<>();

    public static void setMustInitialize(String key) {
        synchronized (initializedLock) {
            String value = sReadyStatus.get(key);
            // A product that is already ready is not moved back to initializing.
            if (value == null || !value.equals(STATUS_READY)) {
                sReadyStatus.put(key, STATUS_INIT);
            }
        }
    }

    public static void setDidInitialize(String key) {
        synchronized (initializedLock) {
            sReadyStatus.put(key, STATUS_READY);
        }
    }

    public static void setFailedToInitialize(String key) {
        synchronized (initializedLock) {
            sReadyStatus.put(key, STATUS_FAILED);
        }
    }

    public static boolean isInitializing(String key){
        synchronized (initializedLock) {
            String value = sReadyStatus.get(key);
            return value != null && value.equals(STATUS_INIT);
        }
    }

    public static boolean didInitialize(String key){
        synchronized (initializedLock) {
            String value = sReadyStatus.get(key);
            // A key with no status counts as initialized, so only a key marked initializing or
            // failed reports false.
            return value == null || value.equals(STATUS_READY);
        }
    }
}

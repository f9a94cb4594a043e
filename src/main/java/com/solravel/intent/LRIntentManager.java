/*
 * Exposes the platform settings action strings to React Native as constants, plus a bridge method
 * that launches an activity for a given action string. JavaScript reads one of the two constants
 * and passes its value to openNewIntent. For the app-details action, the intent is aimed at this
 * app's package, and the activity is started from the module's context as a new task.
 */
package com.solravel.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.solravel.AffinityBaseModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.fullstory.instrumentation.InstrumentInjector;

import java.util.HashMap;
import java.util.Map;

public class LRIntentManager extends AffinityBaseModule
{
    private final static String TAG = "LRIntentManager";
    public static final String ACTION_SETTINGS = "ACTION_SETTINGS";
    public static final String ACTION_APPLICATION_DETAILS_SETTINGS = "ACTION_APPLICATION_DETAILS_SETTINGS";

    public LRIntentManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put(ACTION_SETTINGS, Settings.ACTION_SETTINGS);
        constants.put(ACTION_APPLICATION_DETAILS_SETTINGS, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        return constants;
    }

    @ReactMethod
    public void openNewIntent(String intentName) {
        Intent intent = new Intent();
        intent.setAction(intentName);
        InstrumentInjector.log_d(TAG, "intentName: " + intentName);

        Context context = getContext();

        // Only the app-details action gets a data URI, for example package: followed by this app's
        // package name, which tells the settings screen which app to show.
        if(intentName.equals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
            intent.setData(Uri.parse("package:" +  context.getPackageName()));
        }

        // FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a context
        // that is not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(context!=null)
        {
            context.startActivity(intent);
        }
    }

    /** @return the modules name. */
    @Override
    public String getName() {
        return "LRIntentManager";
    }
}

/*
 * Collects startup timing events as JSON strings in a shared in-memory list. getInstance must be
 * called first, because it creates the list and records the reference time onCreateTime. Each
 * two-argument log call stamps the event with the milliseconds since a start time, which is
 * onCreateTime until a main_activity_start event has been seen and that event's time afterwards,
 * then appends the serialized event. getLogs hands out the list and resetLogs replaces it; all
 * state is static, so every caller shares one timeline.
 */
package com.solravel.logging;

import com.solravel.util.Utils;
import com.fullstory.instrumentation.InstrumentInjector;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeLogger {


    private static final String TAG = "NativeLogger";

    /**
     * Set once, by the first main_activity_start event; from then on it is the start point for
     * every later event's time_difference.
     */
    private static volatile Date startReactnativeTime = null;
    private static Date onCreateTime = null;

    /**
     * Elapsed milliseconds from onCreateTime to main_activity_start, kept so the home-mounted
     * event can report the full load time.
     */
    private static volatile long totalTimeBeforeStartReactNative = 0;
    /**
     * Reported with the main_activity_start event; changed through setDownloadedBundle.
     */
    private static Boolean bundleDownloaded = false;

    private static NativeLogger sInstance = null;

    private final static int INITIAL_LOG_CAPACITY = 25;

    private static ArrayList<String> sLogs;

    private NativeLogger() {}

    public static NativeLogger getInstance()
    {
        if(sInstance == null)
        {
            sInstance = new NativeLogger();
            // The list grows without a limit.
            sLogs = new ArrayList<>(INITIAL_LOG_CAPACITY);
            onCreateTime = new Date();
        }
        return sInstance;
    }

    public void log(String message) {
        if(message==null) {
            return;
        }
        InstrumentInjector.log_d(TAG, "Log: " + message);

    }

    /**
     * Each event is built on its own new thread so the caller is not held up. Entries may
     * therefore reach sLogs in a different order than the calls were made.
     */
    public void log(final String eventName, final @Nullable JSONObject eventData) {
        new Thread(new Runnable() {
            public void run() {
                Date currentDate = new Date();

                // Read before the check below, so the first main_activity_start event is itself
                // measured from onCreateTime: created at 0 ms and started at 1200 ms gives
                // time_difference 1200.
                Date startTime = startReactnativeTime == null ? onCreateTime : startReactnativeTime;

                if(startingRNLoad(eventName))
                {
                    if(startReactnativeTime==null)
                    {
                        startReactnativeTime = currentDate;
                    }
                }

                JSONObject logEvent = new JSONObject();
                JSONObject custom = new JSONObject();

                String isoDate = Utils.getISO8601StringForDate(currentDate);

                long dateDiff = Utils.getDateDiff(startTime.getTime(), currentDate.getTime(), TimeUnit.MILLISECONDS);

                try {

                    if(startingRNLoad(eventName))
                    {
                        // Kept for the home-mounted event: with 1200 stored here and 800 ms from
                        // main_activity_start to home mount, that event reports total_load_time
                        // 2000.
                        totalTimeBeforeStartReactNative = dateDiff;
                        custom.put("total_time_before_react_native", totalTimeBeforeStartReactNative);
                        custom.put("bundle_downloaded", bundleDownloaded);
                    }
                    if(endedReactAppLoad(eventName))
                    {
                        custom.put("total_time_to_start_ui_load", dateDiff);
                        custom.put("total_load_time", totalTimeBeforeStartReactNative + dateDiff);
                    }

                    custom.put("time_difference",dateDiff);

   	                if (eventData != null) {
   	                	Iterator<String> iter = eventData.keys();
   	                	while (iter.hasNext()) {
   	                		String name = iter.next();
                            // Only values that are themselves JSON objects are copied into custom;
                            // strings, numbers and arrays in eventData are dropped.
                            if(eventData.get(name) instanceof JSONObject) {
                                custom.put(name, eventData.get(name));
                            }
   	                	}
   	                }
                    logEvent.put("name",eventName);
                    logEvent.put("created_at",isoDate);
                    logEvent.put("custom",custom);

                } catch(JSONException e) {
                    InstrumentInjector.log_e(TAG,e.toString());
                }
                // Appends under the class lock because many logging threads may add at once; if a
                // JSONException cut the build short, the partly filled event is still added.
                synchronized (NativeLogger.class) {
                    sLogs.add(logEvent.toString());
                }
            }
        }).start();

        InstrumentInjector.log_d(TAG, "Log: " + eventName);
    }

    public void setDownloadedBundle(Boolean didDownload)
    {
        bundleDownloaded = didDownload;
    }

    /**
     * Returns the live list itself, so later log calls keep adding to what the caller holds until
     * resetLogs swaps in a new list.
     */
    public ArrayList getLogs()
    {
        return sLogs;
    }

    public void resetLogs() {
        sLogs = new ArrayList<>(INITIAL_LOG_CAPACITY);
    }

    /**
     * Moves the reference time that events use until main_activity_start has been seen.
     */
    public void resetCreateTime() {
        onCreateTime = new Date();
    }

    private Boolean startingAppLoad(String name)
    {
        if(name==null) return false;
        return name.equals(LoggingConstants.APP_START);
    }

    private Boolean startingRNLoad(String name)
    {
        if(name==null)
        {
            return false;
        }
        return name.equals(LoggingConstants.MAIN_ACTIVITY_START);
    }

    private Boolean startingReactAppLoad(String name)
    {

        if(name==null)
        {
            return false;
        }
        return name.equals(LoggingConstants.REACT_NATIVE_INDEX_MOUNTED);
    }


    /**
     * Matches react_native_home_mounted, the one event that gets the total load fields.
     */
    private Boolean endedReactAppLoad(String name)
    {

        if(name==null)
        {
            return false;
        }
        return name.equals(LoggingConstants.REACT_NATIVE_HOME_MOUNTED);
    }

}

/*
 * Checks the JSON entries NativeLogger keeps: a name, a millisecond UTC created_at and a custom
 * object holding timing data plus only the object-valued fields passed in. Entries are built off
 * the test thread, so each test polls getLogs() until its entry shows up. The logger is a
 * singleton shared by every test, and only entriesLoggedTogetherAreAllKept clears it.
 */
package com.solravel.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeLoggerTest {

    private final NativeLogger logger = NativeLogger.getInstance();

    /** Each entry is built on a thread of its own: waits for the one of that name. */
    private JSONObject entry(String name) throws Exception {
        // It polls up to 200 rounds of 10 ms, about 2 s, before the entry counts as missing; the
        // first match by name wins.
        for (int tries = 0; tries < 200; tries++) {
            for (Object entry : logger.getLogs().toArray()) {
                JSONObject event = new JSONObject((String) entry);
                if (event.getString("name").equals(name)) {
                    return event;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void entryHasNameTimeAndOnlyObjectValues() throws Exception {
        JSONObject data = new JSONObject()
                .put("screen", new JSONObject().put("name", "splash"))
                .put("count", 3)
                .put("label", "first")
                .put("list", new JSONArray().put(1));
        logger.log(LoggingConstants.SPLASH_START, data);

        JSONObject event = entry(LoggingConstants.SPLASH_START);
        assertTrue(event.getString("created_at").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));
        JSONObject custom = event.getJSONObject("custom");
        assertTrue(custom.has("time_difference"));
        assertEquals("splash", custom.getJSONObject("screen").getString("name"));
        // Only JSONObject values survive into custom: the number, string and array are dropped.
        assertFalse(custom.has("count"));
        assertFalse(custom.has("label"));
        assertFalse(custom.has("list"));
    }

    @Test
    public void homeMountedAddsTheTimeBeforeReactNative() throws Exception {
        // The sleeps make both spans positive: about 30 ms before the start entry, then about 20
        // ms more to the home-mounted one.
        logger.resetCreateTime();
        Thread.sleep(30);
        logger.log(LoggingConstants.MAIN_ACTIVITY_START, null);
        long before = entry(LoggingConstants.MAIN_ACTIVITY_START).getJSONObject("custom").getLong("total_time_before_react_native");
        assertTrue(before > 0);

        Thread.sleep(20);
        logger.log(LoggingConstants.REACT_NATIVE_HOME_MOUNTED, null);
        JSONObject home = entry(LoggingConstants.REACT_NATIVE_HOME_MOUNTED).getJSONObject("custom");
        long since = home.getLong("total_time_to_start_ui_load");
        assertTrue(since > 0);
        // The total is exactly the sum, e.g. 31 ms before plus 21 ms since gives 52.
        assertEquals(before + since, home.getLong("total_load_time"));
    }

    @Test
    public void entriesLoggedTogetherAreAllKept() throws Exception {
        logger.resetLogs();
        for (int i = 0; i < 3000; i++) {
            logger.log("together", null);
        }
        int count = 0;
        // The count restarts at zero each round, so it reflects the log as it is now; polling
        // lasts up to 300 × 10 ms = 3 s, and more than 3000 entries would fail too.
        for (int tries = 0; tries < 300 && count < 3000; tries++) {
            Thread.sleep(10);
            count = 0;
            for (Object entry : logger.getLogs().toArray()) {
                if (entry != null && new JSONObject((String) entry).getString("name").equals("together")) {
                    count++;
                }
            }
        }
        assertEquals(3000, count);
    }
}

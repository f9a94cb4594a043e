/*
 * Static helpers for random alphanumeric strings, UTC ISO 8601 timestamps and the gap between two
 * millisecond times in another unit.
 */
package com.solravel.util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Utils {

    private static final String ALPHA_NUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom sRandom = new SecureRandom();

    /** Random letters and digits, length of them. */
    public static String genAlphaNum(int length) {
        // Each character is drawn with SecureRandom from the 62 letters and digits. A length of 0
        // gives an empty string, and a negative length throws when the builder is sized.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHA_NUM.charAt(sRandom.nextInt(ALPHA_NUM.length())));
        }
        return builder.toString();
    }

    /** The date in ISO 8601, in UTC. */
    public static String getISO8601StringForDate(Date date) {
        // A new formatter is made per call, so concurrent calls share no SimpleDateFormat state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** End less start, both in milliseconds, in the given unit. */
    public static long getDateDiff(long startMillis, long endMillis, TimeUnit timeUnit) {
        // The conversion truncates: start 0 and end 1999 in SECONDS gives 1, and an end before the
        // start gives a negative result.
        return timeUnit.convert(endMillis - startMillis, TimeUnit.MILLISECONDS);
    }
}

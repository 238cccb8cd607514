// Stand-in for the Hyphenate IM SDK (com.hyphenate): time texts of the chat rows.
package com.hyphenate.util;

import java.util.Locale;

public class DateUtils {

    /** Two messages this close in time share one time label. */
    private static final long CLOSE_ENOUGH_MS = 30_000L;

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MS;
    }

    /** A length in seconds as minutes and seconds, e.g. 75 as "01:15". */
    public static String toTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

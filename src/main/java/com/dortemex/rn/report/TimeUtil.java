package com.dortemex.rn.report;

/**
 * Times of the React Native reports, in milliseconds.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}

package com.dortemex.android.lib.location;

import android.util.Log;

/**
 * Logcat output of the location library, on only while enabled (the SDK config's debug flag).
 */
public class LocationLog {

    private static final String TAG = "THLocation";

    public static boolean enabled;

    private LocationLog() {
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg, Throwable throwable) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg), throwable);
        }
    }
}

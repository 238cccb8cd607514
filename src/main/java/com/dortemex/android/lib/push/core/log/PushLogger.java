package com.dortemex.android.lib.push.core.log;

import android.util.Log;

/**
 * Log output of the push channels, under one tag.
 */
public class PushLogger {

    private static final String TAG = "TuhuPush";

    private PushLogger() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

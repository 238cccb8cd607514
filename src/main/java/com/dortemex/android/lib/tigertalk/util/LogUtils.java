package com.dortemex.android.lib.tigertalk.util;

import android.util.Log;

/**
 * Logging of the chat SDK.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

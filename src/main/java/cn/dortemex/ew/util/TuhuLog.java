/*
 * Static logging helpers. Each d, e, i and w overload passes its message, and optionally a
 * Throwable, straight to android.util.Log under the one shared tag, so callers never supply a tag
 * of their own.
 */
package cn.DorteMex.ew.util;

import android.util.Log;

/**
 * 日志打印类
 */
public class TuhuLog {
    /**
     * Every overload logs under this tag, so filtering logcat on it collects all output from these
     * helpers.
     */
    public static final String TAG = "TUHU";

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_DEBUG = 4;

    private static final int DEFAULT_LEVEL = LEVEL_DEBUG;


    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void d(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void i(String msg, Throwable t) {
        Log.i(TAG, msg, t);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}

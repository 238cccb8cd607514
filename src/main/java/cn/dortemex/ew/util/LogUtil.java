/*
 * Static wrappers over android.util.Log that log under one shared tag, passing messages through
 * String.valueOf so a null message logs as "null".
 */
package cn.DorteMex.ew.util;

import android.util.Log;

/**
 * JsBridge / WebView 容器日志
 */
public class LogUtil {
    public static final String TAG = "JsBridge";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    /**
     * The throwable's stack trace is logged after the message.
     */
    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}

/*
 * Static logging facade that writes to android.util.Log under a fixed tag when isShowLog is set.
 * Tagged overloads append ":" and the caller's tag. Every call, whether or not isShowLog is set,
 * also passes its data to writeLog, whose body is empty.
 */
package com.dortemex.android.lib.util.service;

import android.util.Log;

/**
 * 打印Log
 */
@SuppressWarnings("unused")
public class LogUtil {
    public static String debugUser = "";
    /**
     * Public and mutable; setting it false silences Log output, but writeLog is still called.
     */
    public static boolean isShowLog = true;
    private static final String TAG = "ACME_MERCHANT";
    public static boolean isWrite = false;

    /**
     * 不允许实例化
     */
    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void d(String msg) {
        if (isShowLog)
            Log.d(TAG, msg == null ? "msg == null" : msg);
        // Called regardless of isShowLog, so any future file writing would not depend on console
        // logging.
        writeLog(null, msg, null);
    }

    public static void e(String msg) {
        if (isShowLog)
            Log.e(TAG, msg == null ? "msg == null" : msg);
        writeLog(null, msg, null);
    }

    public static void i(String msg) {
        if (isShowLog)
            Log.i(TAG, msg == null ? "msg == null" : msg);
        writeLog(null, msg, null);
    }

    public static void v(String msg) {
        if (isShowLog)
            Log.v(TAG, msg == null ? "msg == null" : msg);
        writeLog(null, msg, null);
    }

    public static void w(String tag, String msg, Exception e) {
        if (isShowLog)
            Log.w(TAG + ":" + tag, msg, e);
        writeLog(tag, msg, e);
    }

    public static void d(String tag, String msg) {
        if (isShowLog)
            Log.d(TAG + ":" + tag, msg == null ? "msg == null" : msg);
        writeLog(tag, msg, null);
    }

    public static void e(String tag, String msg) {
        if (isShowLog)
            Log.e(TAG + ":" + tag, msg == null ? "msg == null" : msg);
        writeLog(tag, msg, null);
    }

    public static void i(String tag, String msg) {
        if (isShowLog)
            Log.i(TAG + ":" + tag, msg == null ? "msg == null" : msg);
        writeLog(tag, msg, null);
    }

    public static void v(String tag, String msg) {
        if (isShowLog)
            Log.v(TAG + ":" + tag, msg == null ? "msg == null" : msg);
        writeLog(tag, msg, null);
    }


    // 日志写入目前不做任何处理
    private static void writeLog(String tag, String msg, Exception e) {
    }
}

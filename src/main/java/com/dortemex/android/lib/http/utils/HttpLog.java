package com.dortemex.android.lib.http.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 描述：网络库日志，ThHttp.debug() 决定各级别是否输出
 */
public class HttpLog {
    public static String customTagPrefix = "RxThHttp_";
    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;

    private HttpLog() {
    }

    private static String generateTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // 0 is generateTag, 1 is the HttpLog method, 2 is its caller.
        if (trace.length > 2) {
            String className = trace[2].getClassName();
            className = className.substring(className.lastIndexOf('.') + 1);
            String tag = className + "." + trace[2].getMethodName() + "(L:" + trace[2].getLineNumber() + ")";
            return TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":" + tag;
        }
        return customTagPrefix;
    }

    public static void d(String content) {
        if (allowD) {
            Log.d(generateTag(), String.valueOf(content));
        }
    }

    public static void e(String content) {
        if (allowE) {
            Log.e(generateTag(), String.valueOf(content));
        }
    }

    public static void e(String content, Throwable tr) {
        if (allowE) {
            Log.e(generateTag(), String.valueOf(content), tr);
        }
    }

    public static void i(String content) {
        if (allowI) {
            Log.i(generateTag(), String.valueOf(content));
        }
    }

    public static void v(String content) {
        if (allowV) {
            Log.v(generateTag(), String.valueOf(content));
        }
    }
}

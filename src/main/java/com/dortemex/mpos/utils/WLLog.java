/*
 * Forwards each message to android.util.Log only while WLAppData.DEBUG is true and drops it
 * otherwise. The flag is read on every call, so setting it at runtime takes effect at once for all
 * overloads.
 */
package com.dortemex.mpos.utils;

import android.util.Log;

public class WLLog {

    public static void d(String tag, String msg) {
        if (WLAppData.DEBUG) {
            Log.d(tag, msg);
        }
    }


    public static void e(String tag, String msg) {
        if (WLAppData.DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (WLAppData.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (WLAppData.DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (WLAppData.DEBUG) {
            Log.w(tag, msg);
        }
    }

    /**
     * Uses the fixed tag "MposApp".
     */
    public static void d(String msg) {
        if (WLAppData.DEBUG) {
            Log.d("MposApp", msg);
        }
    }


    /**
     * Java picks this overload over the Throwable one when the argument's static type is
     * Exception; both log the same way.
     */
    public static void e(String tag, String msg, Exception e) {
        if (WLAppData.DEBUG) {
            Log.e(tag, msg, e);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (WLAppData.DEBUG) {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (WLAppData.DEBUG) {
            Log.e(tag, msg, tr);
        }
    }
}

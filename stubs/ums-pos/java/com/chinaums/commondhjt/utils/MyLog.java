// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.utils;

import android.util.Log;

/** Logging of the collection SDK. */
public class MyLog {
    private static final String TAG = "DHJT";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(Throwable t) {
        Log.e(TAG, "", t);
    }
}

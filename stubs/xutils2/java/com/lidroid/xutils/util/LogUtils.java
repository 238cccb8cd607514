// Stand-in for xUtils 2 (com.lidroid.xutils), which the registry does not serve: only the members the app calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

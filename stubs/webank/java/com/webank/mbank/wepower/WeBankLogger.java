// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.wepower;

import android.util.Log;

/** SDK logger with a level switch. */
public class WeBankLogger {
    private static int level = Log.INFO;
    private static boolean closed;

    public static void setLogLevel(int l) {
        level = l;
        closed = false;
    }

    public static void closeLog() {
        closed = true;
    }

    public static void d(String tag, String msg) {
        if (!closed && level <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
}

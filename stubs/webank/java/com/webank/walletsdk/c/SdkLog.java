// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.walletsdk.c;

import android.util.Log;

/** Wallet SDK logger with a level switch. */
public class SdkLog {
    private static int level = Log.INFO;
    private static boolean closed;

    public static void setLogLevel(int l) {
        level = l;
        closed = false;
    }

    public static void closeLog() {
        closed = true;
    }

    public static void log(String tag, String msg) {
        if (!closed && level <= Log.INFO) {
            Log.i(tag, msg);
        }
    }
}

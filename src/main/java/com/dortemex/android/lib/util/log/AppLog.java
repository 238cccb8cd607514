/*
 * Static facade over one private LogImpl, so every call here obeys LogImpl.enabled and prints
 * nothing while that flag is false. The two-argument methods pass the caller's tag through. The
 * one-argument forms log under TAG. The long-form names verbose, info and error simply delegate to
 * v, i and e.
 */
package com.dortemex.android.lib.util.log;

import app.logging.LogImpl;

public class AppLog {
    private static LogImpl logger = new LogImpl();
    /**
     * The default tag for the tagless overloads; it is private and never reassigned in this class.
     */
    private static String TAG = "ThCrashLog";

    public static void d(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logger != null) {
            logger.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logger != null){
            logger.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (logger != null){
            logger.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (logger != null) {
            logger.w(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    /**
     * The only method here that forwards a Throwable, logging it at verbose level under TAG;
     * verbose(msg, tr) routes through it.
     */
    public static void v(String msg, Throwable tr) {
        if (logger != null) {
            logger.v(TAG, msg, tr);
        }
    }

    /**
     * Long-form names used by the crash and trace reporters; they log like v, i and e.
     */
    public static void verbose(String msg) {
        v(msg);
    }

    public static void verbose(String msg, Throwable tr) {
        v(msg, tr);
    }

    public static void info(String msg) {
        i(msg);
    }

    /**
     * Unlike the other long-form names, this one keeps the caller's tag instead of using TAG.
     */
    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String msg) {
        e(msg);
    }

}

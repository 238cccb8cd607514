package com.dortemex.android.lib.util;

import android.util.Log;

/**
 * Holds the app log switch. AppLog prints to logcat under one tag, only after init turned it on.
 */
public class LogUtils2 {

    private LogUtils2() {
    }

    public static final class AppLog {
        private static boolean enabled;
        private static String tag = "AppLog";

        private AppLog() {
        }

        /**
         * Turns printing on for debug builds and sets the tag every line is printed under.
         */
        public static void init(boolean debug, String logTag) {
            enabled = debug;
            if (logTag != null && !logTag.isEmpty()) {
                tag = logTag;
            }
        }

        public static void d(String msg) {
            if (enabled) {
                Log.d(tag, String.valueOf(msg));
            }
        }

        public static void d(String subTag, String msg) {
            if (enabled) {
                Log.d(tag, subTag + ": " + msg);
            }
        }

        public static void i(String msg) {
            if (enabled) {
                Log.i(tag, String.valueOf(msg));
            }
        }

        public static void i(String subTag, String msg) {
            if (enabled) {
                Log.i(tag, subTag + ": " + msg);
            }
        }

        public static void e(String msg) {
            if (enabled) {
                Log.e(tag, String.valueOf(msg));
            }
        }

        public static void e(String subTag, String msg) {
            if (enabled) {
                Log.e(tag, subTag + ": " + msg);
            }
        }
    }
}

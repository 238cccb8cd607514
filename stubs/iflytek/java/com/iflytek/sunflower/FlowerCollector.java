// Stand-in for the iFlytek usage-statistics collector (com.iflytek.sunflower), which the registry does not serve; an
// analytics service, so a plain stand-in that only logs the events.
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

public final class FlowerCollector {
    private static final String TAG = "FlowerCollector";

    private FlowerCollector() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}

package com.dortemex.android.lib.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up timing. A named span starts with beginTimeCalculate and is read with
 * getTimeCalculate. The application starts "cold_start"; the splash screen turns it into
 * coldStartTime and starts "hot_start".
 */
public class TakeSendCarPageFragment {

    /** Milliseconds from the application's start to the splash screen, 0 when not a cold start. */
    public static long coldStartTime;

    private static final Map<String, Long> START_TIMES = new HashMap<>();

    private TakeSendCarPageFragment() {
    }

    public static synchronized void beginTimeCalculate(String key) {
        START_TIMES.put(key, SystemClock.elapsedRealtime());
    }

    /** Milliseconds since beginTimeCalculate(key), or -1 when it was not started. */
    public static synchronized long getTimeCalculate(String key) {
        Long start = START_TIMES.get(key);
        if (start == null) {
            return -1;
        }
        return SystemClock.elapsedRealtime() - start;
    }

    public static synchronized void clearStartTimeCalculate() {
        START_TIMES.clear();
    }

    /**
     * Called by the splash screen. The span since the application began counts as the cold start
     * once; later splash screens in the same process get 0 and are hot starts, timed from here.
     */
    public static synchronized void calculateStartTime() {
        Long coldStart = START_TIMES.remove("cold_start");
        coldStartTime = coldStart == null ? 0 : SystemClock.elapsedRealtime() - coldStart;
        beginTimeCalculate("hot_start");
    }
}

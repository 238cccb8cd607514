/*
 * Decides whether a click on a given resource id repeats too soon after the last one that was let
 * through, so callers can drop it. Both public overloads feed one check that keeps the last
 * accepted time per id in a shared static map. The map holds at most five ids. A click that is let
 * through records its time; a click that is blocked does not.
 */
package com.dortemex.android.lib.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class FastDoubleClickUtils {

    private static long defaultIntervalMillis = 1000L;
    /**
     * Ordered by insertion; when a put makes the size 6, the eldest id is dropped, so only five
     * ids are tracked. Putting an id that is already in the map keeps its original slot.
     */
    private static LinkedHashMap<Integer, Long> recentClickTimes = new LinkedHashMap<Integer, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, Long> eldest) {
            return size() > 5;
        }
    };

    private static boolean checkFastDoubleClick(int resId, long intervalMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isFastDoubleClick = true;
        if (recentClickTimes == null) {
            recentClickTimes = new LinkedHashMap<Integer, Long>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Integer, Long> eldest) {
                    return size() > 5;
                }
            };
        }
        // An unseen or evicted id is never a double click. The stored time is only refreshed on an
        // accepted click, so the window counts from the last accepted click. Math.abs also treats
        // a clock that moved backwards as close.
        if (!recentClickTimes.containsKey(resId)) {
            recentClickTimes.put(resId, currentTimeMillis);
            isFastDoubleClick = false;
        } else if (Math.abs(currentTimeMillis - recentClickTimes.get(resId)) < intervalMillis) {
            isFastDoubleClick = true;
        } else {
            recentClickTimes.put(resId, currentTimeMillis);
            isFastDoubleClick = false;
        }
        return isFastDoubleClick;
    }

    public static boolean isFastDoubleClick(int resId) {
        // The default window is 1000 ms. Example: accepted at t, second click at t+600 is blocked,
        // a click at t+1200 is accepted.
        return checkFastDoubleClick(resId, defaultIntervalMillis);
    }

    public static boolean isFastDoubleClick(int resId, long intervalMillis) {
        return checkFastDoubleClick(resId, intervalMillis);
    }
}

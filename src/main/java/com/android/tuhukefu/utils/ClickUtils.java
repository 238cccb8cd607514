/*
 * Debounces clicks with one static timestamp shared by both overloads and every caller, so a click
 * anywhere counts against clicks everywhere.
 */
package com.android.tuhukefu.utils;

public class ClickUtils {

    private static long lastClickTime;

    /**
     * 是否快速连击
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Only an accepted click moves the timestamp, so a burst is measured from its first click:
        // after a click accepted at 0 ms, calls at 600 and 1100 ms return true and then false.
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 是否快速连击
     *
     * @param spaceTime 间隔时间（默认为1000）
     */
    public synchronized static boolean isFastClick(long spaceTime) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < spaceTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

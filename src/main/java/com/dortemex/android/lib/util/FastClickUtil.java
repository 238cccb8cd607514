/*
 * Reports whether a click comes less than one second after the last accepted click. All callers
 * share one static timestamp, and rejected clicks do not move it.
 */
package com.dortemex.android.lib.util;

/**
 * @description: 防快速多次点击
 */
public class FastClickUtil {
    private static long lastClickTime;
    private static final long CLICK_INTERVAL = 1000;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}

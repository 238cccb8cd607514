/*
 * Vibrates the device once for a given time or in a pattern, getting the Vibrator service from the
 * Activity on each call.
 */
package com.dortemex.android.lib.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {
    /**
     * 按指定时长震动一次，单位为ms。
     */
    public static void vibrate(Activity activity,long milliseconds) {
        Vibrator vib = (Vibrator)activity. getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
    /**
     * pattern：震动节奏，各段长度单位为ms。
     * isRepeat：为 true 时从 pattern 的下标1开始重复，否则不重复。
     */
    public static void vibrate(Activity activity, long[] pattern,boolean isRepeat) {
        Vibrator vib = (Vibrator)activity.getSystemService(Service.VIBRATOR_SERVICE);
        // In the pattern the first entry is the delay before vibration starts. A repeat index of 1
        // loops from the second entry until the vibration is cancelled, and -1 plays the pattern
        // once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }
}

package com.dortemex.android.lib.dt.core.util;

import android.content.Context;

import com.dortemex.android.lib.logbest.DeviceUtils;

/**
 * Version and process of the running app, as the monitoring reports give them.
 */
public class AppUtils {

    private AppUtils() {
    }

    public static String getAppVersion(Context context) {
        return DeviceUtils.getAppVersion(context);
    }

    public static String getAppVersionCode(Context context) {
        return DeviceUtils.getAppVersionCode(context);
    }

    public static String getProcessName(Context context) {
        return DeviceUtils.getProcessName(context);
    }

    public static boolean isCurrentAppProcess(Context context, String processName) {
        return DeviceUtils.isCurrentAppProcess(context, processName);
    }
}

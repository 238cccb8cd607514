/*
 * Static helpers that read device and app facts from Android system services, plus date helpers
 * that work at day granularity. Each lookup catches its own failures and falls back to a fixed
 * value (an empty string, "unknown", or 0) instead of throwing. This lets callers such as
 * LogBestSdk.init call them in a row without guarding.
 */
package com.dortemex.android.lib.logbest;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeviceUtils {

    /**
     * Day-only pattern shared by getCurrentTime and getDateStr, so both agree on what one day is;
     * it uses the device's default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return androidId;
    }

    public static String getAppVersion(Context context) {
        String version = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception ignored) {
        }

        if (TextUtils.isEmpty(version)) {
            version = "unknown";
        }
        return version;
    }

    public static String getAppVersionCode(Context context) {
        // -1 marks a failed lookup and is turned into an empty string below; a versionCode of 42
        // becomes "42".
        long versionCode = -1L;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = (long) packageInfo.versionCode;
        } catch (Exception ignored) {
        }

        if (versionCode != -1L) {
            return "" + versionCode;
        }
        return "";
    }

    public static long getCurrentTime() {
        long current = System.currentTimeMillis();
        long time = 0;
        try {
             // Formatting then parsing drops the time of day, so the result is today's local
             // midnight in milliseconds; 0 is returned if parsing fails.
             time = dateFormat.parse(dateFormat.format(new Date(current))).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getDateStr(long time) {
        return dateFormat.format(new Date(time));
    }

    public static String getProcessName(Context context) {
        if (context == null) return "";
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

            if (processInfoList != null && processInfoList.size() > 0) {
                // Looks for the entry whose pid matches this process; returns "" when the list is
                // null or empty, nothing matches, or the service call throws.
                for (int i = 0; i < processInfoList.size(); i++) {
                    ActivityManager.RunningAppProcessInfo info = processInfoList.get(i);
                    if (info != null && info.pid == android.os.Process.myPid()) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isCurrentAppProcess(Context context, String appProcessName) {
        String packageName = context.getPackageName();
        // True only on an exact match with the package name, which Android uses as the default
        // process name; a null name gives false.
        return packageName.equals(appProcessName);
    }
}

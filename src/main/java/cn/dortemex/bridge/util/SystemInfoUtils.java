/*
 * Static helpers that query system services: finding a process name by pid and checking whether a
 * package is installed.
 */
package cn.DorteMex.bridge.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

/**
 * 系统信息工具类
 */

public class SystemInfoUtils {

    /**
     * Scans the running processes reported by ActivityManager and returns the name of the first
     * one with a matching pid. Returns null when the list is null or empty, or when no entry
     * matches.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfoList == null || runningAppProcessInfoList.isEmpty()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return null;
    }


    /**
     * An empty or null name returns false without querying. getPackageInfo with flags 0 throws
     * NameNotFoundException for a missing package, which leaves packageInfo null and yields false.
     */
    public static boolean isPkgInstalled(PackageManager packageManager, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}

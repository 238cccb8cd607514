// Stand-in for a class of the app's customised xCrash build (package xcrash): the served xcrash-android-lib has no
// class under this name or with these members. Works with the xcrash-fork stand-ins (c_2, m_2) in the same package.
package xcrash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;

/** Device and app facts for reports; the shared ones come from m_2. */
public final class p {
    private p() {
    }

    /** versionName of the app, or "unknown". */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "unknown" : info.versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getAppVersion() {
        return m_2.getAppVersion();
    }

    public static String getBuildCode() {
        return m_2.getBuildCode();
    }

    public static String getAppId() {
        return m_2.getAppId();
    }

    public static String getDeviceId() {
        return m_2.getDeviceId();
    }

    public static String getResolution() {
        return m_2.getResolution();
    }

    /** Brand and model, e.g. "Google Pixel 7". */
    public static String getMobileModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /** True when an su binary is present in one of the usual places. */
    public static boolean isRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

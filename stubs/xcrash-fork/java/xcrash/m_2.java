/*
 * Stand-in for the app's customised build of the crash library xCrash (package xcrash; the
 * served xcrash-android-lib lacks these classes, and its native handler cannot load on this
 * host). Crash capture is not installed; custom exceptions are written as log files in the same
 * place as the library's tombstones, so the app's reporter can pick them up.
 */
package xcrash;

import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Device and app facts written into crash reports. Values are "" before c_2.init.
 */
public class m_2 {

    public static String getDeviceId() {
        if (c_2.appContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(c_2.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Screen size in pixels, as "width x height".
     */
    public static String getResolution() {
        if (c_2.appContext == null) {
            return "";
        }
        DisplayMetrics metrics = c_2.appContext.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getAppVersion() {
        return c_2.params == null || c_2.params.appVersion == null ? "" : c_2.params.appVersion;
    }

    public static String getBuildCode() {
        return c_2.params == null || c_2.params.buildCode == null ? "" : c_2.params.buildCode;
    }

    /**
     * The app's package name.
     */
    public static String getAppId() {
        return c_2.appContext == null ? "" : c_2.appContext.getPackageName();
    }

    /**
     * The text of a report file; "" when it cannot be read.
     */
    public static String getFileContent(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}

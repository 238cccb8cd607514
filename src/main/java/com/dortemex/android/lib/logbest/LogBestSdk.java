/*
 * Process-wide holder of app and device identity that the logging code reads through static
 * getters. init fills the fields once from the application context using DeviceUtils. Before init,
 * or after an init given a null context, these getters return null. getUserId asks the registered
 * UserIdProvider and falls back to a fixed string.
 */
package com.dortemex.android.lib.logbest;

import android.content.Context;
import android.text.TextUtils;

public final class LogBestSdk {

    private static String appId;
    private static String appVersion;
    private static String buildCode;
    private static String deviceId;
    private static String channel;
    private static String packageName;
    private static Context context;
    private static boolean initialized = false;
    public static String version;

    static UserIdProvider userIdProvider;

    private LogBestSdk() {

    }

    public static synchronized void init(Context context, String appId, UserIdProvider provider) {
        // The flag is set before the context check, so a first call with a null context still
        // blocks all later calls and leaves the device fields unset.
        if (initialized) return ;
        initialized = true;
        LogBestSdk.appId = appId;
        userIdProvider = provider;
        if (context == null) return;
        Context applicationContext = context.getApplicationContext();
        LogBestSdk.context = applicationContext;
        // Falls back to the passed context when getApplicationContext returns null, though the
        // stored context then stays null.
        if (applicationContext != null) {
            context = applicationContext;
        }
        LogBestSdk.deviceId = DeviceUtils.getAndroidId(context);
        LogBestSdk.packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            packageName = "unknown";
        }
        LogBestSdk.appVersion = DeviceUtils.getAppVersion(context);
        LogBestSdk.buildCode = DeviceUtils.getAppVersionCode(context);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getBuildCode() {
        return buildCode;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static Context getContext() {
        return context;
    }

    public static String getUserId() {
        UserIdProvider provider = userIdProvider;
        if (provider != null) {
            return provider.getUserId();
        }
        return "default-ziya-unionid";
    }

}

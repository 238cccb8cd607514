/*
 * Holds app identity values from DtConfig in static fields that OomReporter reads while building
 * each memory report, and starts memory monitoring. init has to run before any upload, or the
 * getters return null. With a non-null application it sets the shared monitor config, signals
 * application creation and then hands the settings to OomReporter. With a null application it only
 * logs, but the fields are still set.
 */
package com.dortemex.android.lib.dt.oom;

import android.app.Application;

import com.dortemex.android.lib.util.log.AppLog;
import app.report.CrashReporter;

import com.kwai.koom.base.CommonConfig;
import com.kwai.koom.base.MonitorManager;
import com.dortemex.android.lib.dt.core.DtConfig;
import com.dortemex.android.lib.dt.core.util.AppUtils;

public class OomManager {
    public static String appId;
    private static String channel;
    private static String buildCode;
    private static CrashReporter dtHandleCallBack;

    public static String getAppId() {
        return appId;
    }

    public static String getBuildCode() {
        return buildCode;
    }

    public static String getChannel() {
        return channel;
    }

    public static CrashReporter getDtHandleCallBack() {
        return dtHandleCallBack;
    }

    public static String getUserId() {
        // Asks the callback on every call, so the current user id is used; returns null when no
        // callback was configured.
        return dtHandleCallBack != null ? dtHandleCallBack.getUserId() : null;
    }

    public static void init(Application application, DtConfig dtConfig, OomSettings oomSettings) {
        appId = dtConfig.getAppId();
        channel = dtConfig.getChannel();
        buildCode = dtConfig.getBuildCode();
        dtHandleCallBack = dtConfig.getdTHandleCallBack();
        if (application != null) {
            final String appVersion = AppUtils.getAppVersion( application);
            MonitorManager.initCommonConfig(new CommonConfig.Builder()
                    .setDebugMode( dtConfig.isDebug())
                    .setApplication(application).setVersionNameInvoker(() -> toVersionName(appVersion))
                    .build());
            // Runs after the common config is set and before OomReporter adds its own monitor
            // config.
            MonitorManager.onApplicationCreate();
            OomReporter.getInstance().init(oomSettings);
        } else {
            AppLog.info("oom init ,context is null");
        }
    }

    private static String toVersionName(String versionName) {
        return versionName;
    }


}

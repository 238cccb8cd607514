// Stand-in for KOOM (com.kwai.koom), an OOM monitor the registry does not serve (its heap dumper is native): the
// monitor here samples the Java heap and thread count and writes a JSON report when a threshold is passed.
package com.kwai.koom.base;

import android.app.Application;

import com.kwai.koom.javaoom.monitor.OOMMonitor;
import com.kwai.koom.javaoom.monitor.OOMMonitorConfig;

public final class MonitorManager {
    private static CommonConfig commonConfig;

    private MonitorManager() {
    }

    public static void initCommonConfig(CommonConfig config) {
        commonConfig = config;
    }

    public static void onApplicationCreate() {
        if (commonConfig == null) {
            throw new IllegalStateException("initCommonConfig must be called first");
        }
    }

    public static void addMonitorConfig(OOMMonitorConfig config) {
        OOMMonitor.INSTANCE.init(config);
    }

    public static Application getApplication() {
        return commonConfig == null ? null : commonConfig.application;
    }

    public static String getVersionName() {
        return commonConfig == null ? "" : commonConfig.versionNameInvoker.invoke();
    }
}

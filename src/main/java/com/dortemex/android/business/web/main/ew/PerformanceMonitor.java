/*
 * Holds one shared PerformanceMonitor that stores a page-open timestamp and an instance id, which
 * callers set and later read back through plain getters and setters. The instance lives in a
 * nested holder class, so it is created on the first getInstance call.
 */
package com.dortemex.android.business.web.main.ew;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * 性能监控.
 */
public class PerformanceMonitor {
    public static final String MONITOR_NAME = "ew_performance_monitor";

    private long openPageTime = 0;
    private String instanceId = "";

    private PerformanceMonitor() {
    }

    public static PerformanceMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public long getOpenPageTime() {
        return openPageTime;
    }

    /**
     * Returns null for any context that is not a FragmentActivity, such as an application context.
     */
    public FragmentActivity getWebContext(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        return null;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setOpenPageTime(long openPageTime) {
        this.openPageTime = openPageTime;
    }

    private static class InstanceHolder {
        private static final PerformanceMonitor INSTANCE = new PerformanceMonitor();
    }


}

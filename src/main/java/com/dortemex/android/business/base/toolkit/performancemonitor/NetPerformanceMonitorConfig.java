/*
 * Configures the base network performance monitor. The constructor writes the metric field names
 * into NetPerfConfig's static fields, so every new instance rewrites that shared global state.
 * Tracking is off: there is no track listener and the dt rate is zero. Each request's stats
 * summary is logged, debug mode follows AppConfig, and the device id comes from
 * AppConfig.cachedRegion or the device UUID. The sampling rate is parsed on every call from the
 * string held by MonitorSettings.
 */
package com.dortemex.android.business.base.toolkit.performancemonitor;

import android.text.TextUtils;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.netperformance.NetPerfConfig;
import com.dortemex.netperformance.NetPerformanceBase;
import com.dortemex.netperformance.RequestStats;

import logging.Logger2;

@Deprecated
public class NetPerformanceMonitorConfig extends NetPerformanceBase {

    public NetPerformanceMonitorConfig() {
        super();
        initFieldNames();
    }

    @Override
    public TrackListener getTrackListener() {
        return null;
    }

    @Override
    public float getDtNetworkMonitorRate() {
        return 0;
    }

    @Override
    public boolean isDebugMode() {
        return AppConfig.isDebug;
    }

    @Override
    public RequestStatsListener getRequestStatsListener() {
        return (RequestStats requestStats) -> logRequestStats(requestStats);
    }

    private static void logRequestStats(RequestStats requestStats) {
        Logger2.i("监听成功:" + requestStats.summary);
    }

    @Override
    public String getDeviceId() {
        // A non-empty cachedRegion wins; for null or "" the device UUID is used.
        return TextUtils.isEmpty(AppConfig.cachedRegion) ? DeviceIdHelper.getDeviceUuid():AppConfig.cachedRegion;
    }

    @Override
    public float getNetworkMonitorRate() {
        String rate = MonitorSettings.getInstance().getNetworkSampleRatio();
        // Fallback when parsing fails. The stored default "" throws NumberFormatException and
        // gives 0.2, and null throws NullPointerException, also caught, giving 0.2. "0.5" gives
        // 0.5. There is no range check, so "5" returns 5.0.
        float finalRate = 0.2F;
        try {
            finalRate = Float.parseFloat(rate);
        } catch (Exception e) {
            Logger2.e(e.getMessage());
        }
        return finalRate;
    }

    /**
     * 设置统计字段名称
     */
    private void initFieldNames() {
        NetPerfConfig.dnsDurationName = "dns_duration";
        NetPerfConfig.connectDurationName = "connect_duration";
        NetPerfConfig.secureConnectionDurationName = "secureConnection_duration";
        NetPerfConfig.requestSendDurationName = "requestSend_duration";
        NetPerfConfig.responseReceiveDurationName = "responseReceive_duration";

        NetPerfConfig.beforeConnectGapName = "beforeConnect_gap";
        NetPerfConfig.beforeReqGapName = "beforeReq_gap";
        NetPerfConfig.beforeResGapName = "beforeRes_gap";
    }
}

package com.dortemex.netperformance;

/**
 * Settings an app gives the network performance monitor: sampling rates, debug mode, device id and
 * the listeners that receive reports and per-request stats.
 */
public abstract class NetPerformanceBase {

    /**
     * Receives monitor reports for the app's tracking.
     */
    public interface TrackListener {
        void track(String eventName, org.json.JSONObject properties);
    }

    /**
     * Receives the stats of each monitored request.
     */
    public interface RequestStatsListener {
        void onRequestStats(RequestStats requestStats);
    }

    public abstract TrackListener getTrackListener();

    public abstract float getDtNetworkMonitorRate();

    public abstract boolean isDebugMode();

    public abstract RequestStatsListener getRequestStatsListener();

    public abstract String getDeviceId();

    public abstract float getNetworkMonitorRate();
}

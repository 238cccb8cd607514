package com.dortemex.android.lib.track.pageview;

/**
 * Durations passed here are uptime milliseconds between resume and pause.
 */
public interface PageTrackCallback {

    /**
     * activity 页面打开时调用
     *
     * @param trackPage 页面对象
     */
    void trackPageView(TrackPage trackPage);

    /**
     * activity 页面关闭时调用
     *
     * @param trackPage 页面对象
     * @param duration  页面停留时长
     */
    void trackPageStay(TrackPage trackPage, long duration);

}

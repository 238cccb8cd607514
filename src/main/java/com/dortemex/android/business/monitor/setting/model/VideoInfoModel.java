/*
 * Serializable holder identifying one video source by a channel id, a video id and a numeric
 * platform. It has only plain accessors.
 */
package com.dortemex.android.business.monitor.setting.model;

import java.io.Serializable;

public class VideoInfoModel implements Serializable {
    private String channelId;
    /**
     * An int here, while VideoStreamModel keeps the platform as a String. Comparing the two needs
     * a conversion.
     */
    private int platform;
    private String videoId;

    public String getChannelId() {
        return channelId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}

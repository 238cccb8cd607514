/*
 * Carries the identifiers and playlist address for one cloud video, as String fields with plain
 * getters and setters.
 */
package com.dortemex.android.business.monitor.detection.model;

import java.io.Serializable;

/**
* 云录制视频桢
**/

public class DetectionCloudVideoInfoModel implements Serializable {
    private String channelId;
    /**
     * Stored as given; no URL form or scheme is checked, so an empty or malformed address passes
     * through unchanged to whoever reads it.
     */
    private String m3u8Addr;
    private String videoId;
    private String videoPlatform;

    public String getChannelId() {
        return channelId;
    }

    public String getM3u8Addr() {
        return m3u8Addr;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoPlatform() {
        return videoPlatform;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setM3u8Addr(String m3u8Addr) {
        this.m3u8Addr = m3u8Addr;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPlatform(String videoPlatform) {
        this.videoPlatform = videoPlatform;
    }
}

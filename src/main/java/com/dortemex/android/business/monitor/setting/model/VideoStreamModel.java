/*
 * Serializable holder for one video's stream addresses in FLV, HLS, RTMP and RTSP forms, alongside
 * its channel id, video id, platform and a list of domains. It does no address selection or
 * checking. Any address field stays null if it was never set, so callers must check the one they
 * use.
 */
package com.dortemex.android.business.monitor.setting.model;

import java.io.Serializable;
import java.util.List;

/**
 * 视频流model
 */
public class VideoStreamModel implements Serializable {
    private String flvAddr;
    private String hlsAddr;
    private String rtmpAddr;
    private String channelId;
    /**
     * The getter and setter pass this same list reference through, and it is null until set.
     */
    private List<String> domainList;
    private String rtspAddr;
    private String videoId;
    /**
     * A String here, unlike VideoInfoModel's int platform.
     */
    private String videoPlatform;

    public String getChannelId() {
        return channelId;
    }

    public List<String> getDomainList() {
        return domainList;
    }

    public String getFlvAddr() {
        return flvAddr;
    }

    public String getHlsAddr() {
        return hlsAddr;
    }

    public String getRtmpAddr() {
        return rtmpAddr;
    }

    public String getRtspAddr() {
        return rtspAddr;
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

    public void setDomainList(List<String> domainList) {
        this.domainList = domainList;
    }

    public void setFlvAddr(String flvAddr) {
        this.flvAddr = flvAddr;
    }

    public void setHlsAddr(String hlsAddr) {
        this.hlsAddr = hlsAddr;
    }

    public void setRtmpAddr(String rtmpAddr) {
        this.rtmpAddr = rtmpAddr;
    }

    public void setRtspAddr(String rtspAddr) {
        this.rtspAddr = rtspAddr;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPlatform(String videoPlatform) {
        this.videoPlatform = videoPlatform;
    }
}

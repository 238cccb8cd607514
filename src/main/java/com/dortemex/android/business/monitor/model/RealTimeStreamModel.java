/*
 * Holds the addresses of one real-time video stream in several formats, along with the channel,
 * device and video identifiers, a time value and a domain list. It is a plain holder: each address
 * is a separate String, and nothing chooses between them or checks that any is set. The platform
 * is an int and reads as 0 when unset.
 */
package com.dortemex.android.business.monitor.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
* 实时视频流地址model
**/
public class RealTimeStreamModel implements Serializable {

    private String channelId;
    /**
     * A mutable java.util.Date, stored and returned by reference, so a caller that changes the
     * returned Date also changes this model's value.
     */
    private Date curTime;
    private String deviceCode;
    private String flvAddr;
    private String hlsAddr;
    private String rtmpAddr;
    private String rtspAddr;
    private String videoId;
    private int videoPlatform;
    /**
     * Stored by reference, like the Date, and null until set; Java serialization of the model
     * needs the assigned list to be serializable.
     */
    private List<String> domainList;

    public String getChannelId() {
        return channelId;
    }

    public Date getCurTime() {
        return curTime;
    }

    public String getDeviceCode() {
        return deviceCode;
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

    public int getVideoPlatform() {
        return videoPlatform;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCurTime(Date curTime) {
        this.curTime = curTime;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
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

    public void setVideoPlatform(int videoPlatform) {
        this.videoPlatform = videoPlatform;
    }
}

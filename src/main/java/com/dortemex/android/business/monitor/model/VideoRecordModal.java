/*
 * Holds the details of one cloud-recorded video: identifiers, a device code, a session string, an
 * FLV address, an M3U8 address and a domain list, with plain accessors. The two addresses are
 * stored independently, and either may be null. The platform is an int that reads as 0 when unset,
 * as in RealTimeStreamModel and VideoListModal.
 */
package com.dortemex.android.business.monitor.model;

import java.io.Serializable;
import java.util.List;

/**
* 云视频录制
**/
public class VideoRecordModal implements Serializable {

    private String channelId;
    private String deviceCode;
    private String flvAddr;
    private String m3u8Addr;
    /**
     * Kept as an opaque String; nothing here checks or parses it.
     */
    private String session;
    private String videoId;
    private int videoPlatform;
    /**
     * Stored and returned by reference, so edits made through getDomainList change this model's
     * list.
     */
    private List<String> domainList;

    public String getChannelId() {
        return channelId;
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

    public String getM3u8Addr() {
        return m3u8Addr;
    }

    public String getSession() {
        return session;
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

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDomainList(List<String> domainList) {
        this.domainList = domainList;
    }

    public void setFlvAddr(String flvAddr) {
        this.flvAddr = flvAddr;
    }

    public void setM3u8Addr(String m3u8Addr) {
        this.m3u8Addr = m3u8Addr;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPlatform(int videoPlatform) {
        this.videoPlatform = videoPlatform;
    }
}

/*
 * Carries the address, session and identifiers for one locally recorded stream, plus a list of
 * domain strings, with plain accessors and no logic. The domain list is stored and returned by
 * reference, so edits made through the getter change the model's own list.
 */
package com.dortemex.android.business.monitor.detection.model;

import java.io.Serializable;
import java.util.List;

/**
* 本地录制视频流模型
**/

public class DetectionLocalVideoInfoModel implements Serializable {

    private String channelId;
    /**
     * Kept separately from domainList; this class never combines the address with any domain.
     */
    private String flvAddr;
    private String session;
    private String videoId;
    private String videoPlatform;
    /**
     * Null until set, and possibly empty; nothing here substitutes a default.
     */
    private List<String> domainList;

    public String getChannelId() {
        return channelId;
    }

    public List<String> getDomainList() {
        return domainList;
    }

    public String getFlvAddr() {
        return flvAddr;
    }

    public String getSession() {
        return session;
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

    public void setSession(String session) {
        this.session = session;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPlatform(String videoPlatform) {
        this.videoPlatform = videoPlatform;
    }
}

/*
 * Describes recorded video for one channel, with an int type, an int platform, a list of Integer
 * speeds and a list of TimeRangeModal ranges, using plain accessors. An unset type or platform
 * reads as 0, which cannot be told apart from a real 0.
 */
package com.dortemex.android.business.monitor.model;

import java.io.Serializable;
import java.util.List;

/**
* 获取云录制视频
**/
public class VideoListModal implements Serializable {

    private String channelId;
    private int type;
    private String videoId;
    private int videoPlatform;
    /**
     * Holds boxed Integers, so elements may be null; unboxing a null element into an int throws
     * NullPointerException.
     */
    private List<Integer> speed;
    private List<TimeRangeModal> videoList;

    public String getChannelId() {
        return channelId;
    }

    public List<Integer> getSpeed() {
        return speed;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public List<TimeRangeModal> getVideoList() {
        return videoList;
    }

    public int getVideoPlatform() {
        return videoPlatform;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSpeed(List<Integer> speed) {
        this.speed = speed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoList(List<TimeRangeModal> videoList) {
        this.videoList = videoList;
    }

    public void setVideoPlatform(int videoPlatform) {
        this.videoPlatform = videoPlatform;
    }
}

/*
 * Describes the recorded footage for one video channel: identifiers, a type, a list of speed
 * values, and a list of start and end time ranges held in the nested VideoTimeRange class. All
 * scalar values here are Strings, unlike VideoListModal, where the fields with the same names are
 * ints. The accessors store and return references unchanged.
 */
package com.dortemex.android.business.monitor.detection.model;

import java.io.Serializable;
import java.util.List;

/**
* 获取云录制视频桢列表
**/
public class DetectionVideoInfoModel implements Serializable {

    private String channelId;
    private String type;
    private String videoId;
    private String videoPlatform;
    /**
     * Speed values are kept as Strings; nothing converts them to numbers or checks them.
     */
    private List<String> speed;
    private List<VideoTimeRange> videoList;

    public String getChannelId() {
        return channelId;
    }

    public List<String> getSpeed() {
        return speed;
    }

    public String getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public List<VideoTimeRange> getVideoList() {
        return videoList;
    }

    public String getVideoPlatform() {
        return videoPlatform;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSpeed(List<String> speed) {
        this.speed = speed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoList(List<VideoTimeRange> videoList) {
        this.videoList = videoList;
    }

    public void setVideoPlatform(String videoPlatform) {
        this.videoPlatform = videoPlatform;
    }

    /**
     * Static nested, so it holds no hidden reference to an outer instance and can be created and
     * serialized on its own. The times are longs with no unit conversion here. Nothing checks that
     * startTime is not after endTime, and both read as 0 when unset.
     */
    public static class VideoTimeRange implements Serializable {

        private long endTime;
        private long startTime;

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}

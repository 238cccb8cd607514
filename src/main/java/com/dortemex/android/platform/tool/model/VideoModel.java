package com.dortemex.android.platform.tool.model;

import java.io.Serializable;

/**
 * 上传后的视频：各清晰度的地址、封面帧、时长和完整地址
 */
public class VideoModel implements Serializable {
    private String duration; // 时长
    private String frame; // 封面帧
    private String high; // 高清
    private String low; // 流畅
    private String standard; // 标清
    private String ultra; // 超清
    private String host; // 域名
    private String path; // 路径
    private String videoUrl; // 完整地址：host + path

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getUltra() {
        return ultra;
    }

    public void setUltra(String ultra) {
        this.ultra = ultra;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}

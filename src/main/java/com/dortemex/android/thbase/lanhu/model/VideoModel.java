package com.dortemex.android.thbase.lanhu.model;

import java.io.Serializable;

/**
 * An uploaded video: its url and the url of its cover frame.
 */
public class VideoModel implements Serializable {

    private String videoUrl;
    private String frame;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }
}

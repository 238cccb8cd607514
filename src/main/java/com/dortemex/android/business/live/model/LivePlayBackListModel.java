/*
 * Carries one playback entry: the URL to play, its display name, and a read flag that callers set
 * with setHasRead and check with isHasRead. Until their setters run, the strings stay null and the
 * flag stays false.
 */
package com.dortemex.android.business.live.model;

import java.io.Serializable;

public class LivePlayBackListModel implements Serializable {
    private String  playbackUrl;
    private String  playName;  // "playName": "第2期"
    private boolean hasRead;

    public String getPlayName() {
        return playName;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }
}

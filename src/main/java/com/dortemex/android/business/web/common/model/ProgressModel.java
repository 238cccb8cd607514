package com.dortemex.android.business.web.common.model;

import java.io.Serializable;

/**
 * Download progress reported back to the web page as JSON: a state code and a progress value.
 */
public class ProgressModel implements Serializable {

    private int state;
    private int progress;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

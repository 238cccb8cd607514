package com.dortemex.android.business.monitor.model;

import java.io.Serializable;

/**
 * One half-hour slot of the playback time line: its label and its span in seconds of the day.
 */
public class VideoMonitorProcessItem implements Serializable {

    private String timePoint;
    private long startTime;
    private long endTime;

    public String getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

package com.dortemex.android.business.monitor.model;

import java.io.Serializable;

/**
 * A span of recorded video, as seconds of the day from start to end.
 */
public class TimeRangeModal implements Serializable {

    private long startTime;
    private long endTime;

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

package com.dortemex.android.lib.track.ta.entity;

import java.util.Map;

/**
 * One analytics event as it is forwarded to the TA endpoint, with the time it was sent.
 */
public class TATrackEntity {

    private String event;
    private Map<String, Object> properties;
    private long report_time;

    public String getEvent() {
        return event;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setReport_time(long report_time) {
        this.report_time = report_time;
    }
}

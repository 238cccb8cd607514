package com.dortemex.android.lib.track.ta.entity;

import java.util.List;

/**
 * Remote settings of the TA reporting: whether it is on and which events are always sent.
 */
public class TATrackConfig {

    private boolean openTrack;
    private List<String> events;
    /** The events joined with commas, kept for logging. */
    private String whiteEvents;

    public boolean isOpenTrack() {
        return openTrack;
    }

    public List<String> getEvents() {
        return events;
    }

    public void setWhiteEvents(String whiteEvents) {
        this.whiteEvents = whiteEvents;
    }
}

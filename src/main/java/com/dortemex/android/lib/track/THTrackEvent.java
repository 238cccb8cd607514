package com.dortemex.android.lib.track;

/**
 * Names of the events the tracking library sends itself.
 */
public enum THTrackEvent {
    APP_START("$AppStart"),
    PAGE_VIEW("pageview"),
    PAGE_STAY("pagestay");

    private final String eventValue;

    THTrackEvent(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getEventValue() {
        return eventValue;
    }
}

package com.dortemex.android.lib.track;

/**
 * Events that can be tracked automatically: app start and end, screen views, clicks, and the
 * app's own page view and page stay.
 */
public enum THAutoTrackEventType {
    APP_START,
    APP_END,
    APP_VIEW_SCREEN,
    APP_CLICK,
    APP_PAGE_VIEW,
    APP_PAGE_STAY
}

package com.dortemex.android.lib.track;

/**
 * How events are sent: normally (off), checked without being recorded, or checked and recorded.
 */
public enum THDebugMode {
    DEBUG_OFF,
    DEBUG_ONLY,
    DEBUG_AND_TRACK
}

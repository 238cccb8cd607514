/*
 * Two segment content kinds with codes 0 and 1. getType returns the matching constant, or null for
 * an unknown code.
 */
package com.dortemex.android.lib.uikit.segment.enumtype;

public enum THSegmentType {
    TEXT(0),
    ICON(1);

    private int value;
    THSegmentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static THSegmentType getType(int value) {
        if (value == 0) {
            return TEXT;
        } else if (value == 1) {
            return ICON;
        } else {
            return null;
        }
    }
}

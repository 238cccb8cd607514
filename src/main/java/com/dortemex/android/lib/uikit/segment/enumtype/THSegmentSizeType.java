/*
 * Two segment sizes with integer codes 0 and 1. getType maps a code back to its constant and
 * returns null for any other code.
 */
package com.dortemex.android.lib.uikit.segment.enumtype;

public enum THSegmentSizeType {
    LARGE(0),
    SMALL(1);

    private int value;
    THSegmentSizeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static THSegmentSizeType getType(int value) {
        if (value == 0) {
            return LARGE;
        } else if (value == 1) {
            return SMALL;
        } else {
            return null;
        }
    }
}

/*
 * Maps each tag color to a fixed int code, from BLUE as 0 to CUSTOM as 5; getType turns a code
 * back into its constant and returns null for any code outside 0 to 5.
 */
package com.dortemex.android.lib.uikit.tag.enumtype;

/**
 * des   标签颜色
 */

public enum THTagColorType {
    BLUE(0), ORANGE(1), RED(2), GREEN(3), GRAY(4), CUSTOM(5);

    private int value;//Int值

    THTagColorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static THTagColorType getType(int value) {
        if (value == 0) {
            return BLUE;
        }
        if (value == 1) {
            return ORANGE;
        }
        if (value == 2) {
            return RED;
        }
        if (value == 3) {
            return GREEN;
        }
        if (value == 4) {
            return GRAY;
        }
        if (value == 5) {
            return CUSTOM;
        }
        return null;
    }
}

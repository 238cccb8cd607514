/*
 * Maps the integer codes of the divider colour attribute to two gray shades. getType turns 0 or 1
 * into a constant and returns null for any other code.
 */
package com.dortemex.android.lib.uikit.divider;

public enum THDividerColor {
    GRAY_200(0),
    GRAY_100(1);


    THDividerColor(int value) {
        this.value = value;
    }

    /**
     * 取值
     */
    private int value;

    /**
     * 中立色主题值
     */
    public static THDividerColor getType(int type) {
        if (type == 0) {
            return GRAY_200;
        } else if (type == 1) {
            return GRAY_100;
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}

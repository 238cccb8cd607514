/*
 * Maps integer orientation codes to horizontal or vertical divider constants. getType accepts only
 * 0 and 1 and returns null for any other code, such as 2.
 */
package com.dortemex.android.lib.uikit.divider;

public enum THDividerOrientation {
    HORIZONTAL(0),
    VERTICAL(1);


    THDividerOrientation(int value) {
        this.value = value;
    }

    /**
     * 取值
     */
    private int value;

    /**
     * 分割线朝向
     */
    public static THDividerOrientation getType(int type) {
        if (type == 0) {
            return HORIZONTAL;
        } else if (type == 1) {
            return VERTICAL;
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}

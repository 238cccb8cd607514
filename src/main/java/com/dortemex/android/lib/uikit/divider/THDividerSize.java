/*
 * Maps integer size codes to thin or thick divider constants. getType turns 0 into THIN, 1 into
 * THICK and every other value into null.
 */
package com.dortemex.android.lib.uikit.divider;

public enum THDividerSize {
    THIN(0),
    THICK(1);


    THDividerSize(int value) {
        this.value = value;
    }

    /**
     * 取值
     */
    private int value;

    /**
     * 分割线尺寸
     */
    public static THDividerSize getType(int type) {
        if (type == 0) {
            return THIN;
        } else if (type == 1) {
            return THICK;
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Enumerates three divider modes, each with an int code, and converts codes back to constants
 * through getType.
 */
package com.dortemex.android.lib.uikit.input.enumtype;

public enum THInputDividerType {
    /**
     * 分割线贯通
     */
    FULL_COLUMN(0),
    /**
     * 分割线左侧缩进
     */
    END_OPEN(1),
    /**
     * 隐藏分割线
     */
    NONE(2);

    private int value;

    THInputDividerType(int value) {
        this.value = value;
    }

    public static THInputDividerType getType(int value) {
        switch (value) {
            case 0:
                return FULL_COLUMN;
            case 1:
                return END_OPEN;
            case 2:
                return NONE;
            // Unknown codes, such as 3 or -1, fall back to FULL_COLUMN rather than null.
            default:
                return FULL_COLUMN;
        }
    }

    public int getValue() {
        return value;
    }
}

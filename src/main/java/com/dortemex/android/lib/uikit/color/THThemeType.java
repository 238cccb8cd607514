/*
 * Lists three theme types, each tied to an int code from 0 to 2. getType maps a code back to its
 * type and returns null for any other code.
 */
package com.dortemex.android.lib.uikit.color;

/**
 * 主题类型
 */
public enum THThemeType {
    LANHU(0),
    ZHUQUE(1),
    EASYGO(2);

    private int value;

    THThemeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static THThemeType getType(int value) {
        if (value == 0) {
            return LANHU;
        } else if (value == 1) {
            return ZHUQUE;
        } else if (value == 2) {
            return EASYGO;
        } else {
            return null;
        }
    }
}

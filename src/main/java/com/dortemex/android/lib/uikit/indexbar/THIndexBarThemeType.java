/*
 * Lists the three theme colour choices for the index bar's selection circle, each tied to the
 * integer the XML attribute uses.
 */
package com.dortemex.android.lib.uikit.indexbar;

/**
 * 索引组件选中态的主题色类型
 */
public enum  THIndexBarThemeType {

    LANHU(0),
    ZHUQUE(1),
    EASYGO(2);

    private int value;

    THIndexBarThemeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any integer other than 0, 1 or 2 gives null.
     */
    public static THIndexBarThemeType getType(int value) {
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

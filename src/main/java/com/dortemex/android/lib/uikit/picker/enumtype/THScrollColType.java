package com.dortemex.android.lib.uikit.picker.enumtype;

/**
 * 时间滚轮显示的列数：年月、年月日、年月日时、年月日时分。
 */
public enum THScrollColType {
    TWO_COL(2),
    THREE_COL(3),
    FOUR_COL(4),
    FIVE_COL(5);

    private int value;

    THScrollColType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

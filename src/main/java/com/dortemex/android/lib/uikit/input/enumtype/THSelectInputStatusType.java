package com.dortemex.android.lib.uikit.input.enumtype;

/**
 * 选择框文字状态：未选（灰色占位）、已选（深色）、错误（红色）。
 */
public enum THSelectInputStatusType {
    DEFAULT(0),
    FINISH(1),
    ERROR(2);

    private int value;

    THSelectInputStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

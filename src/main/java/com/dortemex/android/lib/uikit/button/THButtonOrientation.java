package com.dortemex.android.lib.uikit.button;

/**
 * 按钮图标位置：无图标、文字左侧、文字右侧
 */
public enum THButtonOrientation {
    NONE(0),
    LEFT(1),
    RIGHT(2);

    private final int value;

    THButtonOrientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

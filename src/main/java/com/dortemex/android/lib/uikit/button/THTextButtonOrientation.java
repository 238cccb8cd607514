package com.dortemex.android.lib.uikit.button;

/**
 * 文字按钮的图标位置：文字左侧、右侧、上方
 */
public enum THTextButtonOrientation {
    LEFT(0),
    RIGHT(1),
    TOP(2);

    private final int value;

    THTextButtonOrientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

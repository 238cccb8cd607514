package com.dortemex.android.lib.uikit.button;

/**
 * 按钮样式：1级（主题渐变填充）、2级（主题色描边）、3级（灰色描边）、左胶囊、右胶囊。0 表示未设置
 */
public enum THButtonType {
    ONE_LEVEL(1),
    TWO_LEVEL(2),
    THREE_LEVEL(3),
    CAPSULE_LEFT(4),
    CAPSULE_RIGHT(5);

    private final int value;

    THButtonType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

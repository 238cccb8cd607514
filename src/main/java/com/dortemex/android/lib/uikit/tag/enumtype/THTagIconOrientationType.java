package com.dortemex.android.lib.uikit.tag.enumtype;

/**
  *desc   标签图标位置：文本左边或右边
  */

public enum THTagIconOrientationType {
    /**
     * 文本左边
     */
    LEFT(0),
    /**
     * 文本右边
     */
    RIGHT(1);

    private int value;//Int值

    THTagIconOrientationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}

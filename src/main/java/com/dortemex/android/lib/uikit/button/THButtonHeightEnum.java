package com.dortemex.android.lib.uikit.button;

/**
 * 按钮高度（dp），与 XML 属性 buttonHeight 的取值一致
 */
public enum THButtonHeightEnum {
    HEIGHT_48(48),
    HEIGHT_44(44),
    HEIGHT_40(40),
    HEIGHT_36(36),
    HEIGHT_32(32),
    HEIGHT_28(28),
    HEIGHT_24(24);

    private final int value;

    THButtonHeightEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

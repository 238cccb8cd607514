package com.dortemex.android.lib.uikit.input.enumtype;

/**
 * 输入框右侧区域宽度：常规（92dp）、加长（134dp）、自适应（随内容）。
 */
public enum THInputTitleWidthType {
    /**
     * 常规宽度 92dp
     */
    NORMAL(0),
    /**
     * 加长 134dp
     */
    LONG(1),
    /**
     * 自适应
     */
    ADAPTIVE(2);

    private int value;

    THInputTitleWidthType(int value) {
        this.value = value;
    }

    /**
     * 1 is LONG, 2 and any unknown number ADAPTIVE, 0 NORMAL.
     */
    public static THInputTitleWidthType getType(int value) {
        switch (value) {
            case 0:
                return NORMAL;
            case 1:
                return LONG;
            case 2:
            default:
                return ADAPTIVE;
        }
    }

    public int getValue() {
        return value;
    }
}

/*
 * Enumerates five title layouts, plain text or text with an icon or tag on one side, each with an
 * int code mapped back by getType.
 */
package com.dortemex.android.lib.uikit.input.enumtype;

public enum THInputTitleType {
    /**
     * 文字
     */
    TEXT(0),

    /**
     * 文字 + 左侧图标
     */
    TEXT_WITH_LEFT_ICON(1),
    /**
     * 文字 + 右侧图标
     */
    TEXT_WITH_RIGHT_ICON(2),
    /**
     * 文字 + 左侧标签
     */
    TEXT_WITH_LEFT_TAG(3),
    /**
     * 文字 + 右侧标签
     */
    TEXT_WITH_RIGHT_TAG(4);

    private int value;

    THInputTitleType(int value) {
        this.value = value;
    }

    public static THInputTitleType getType(int value) {
        switch (value) {
            case 1:
                return TEXT_WITH_LEFT_ICON;
            case 2:
                return TEXT_WITH_RIGHT_ICON;
            case 3:
                return TEXT_WITH_LEFT_TAG;
            case 4:
                return TEXT_WITH_RIGHT_TAG;
            // Code 0 and any code outside 0 to 4 both yield TEXT, so getType never returns null.
            case 0:
            default:
                return TEXT;
        }
    }

    public int getValue() {
        return value;
    }
}

/*
 * Defines eight popover arrow placements, each tied to a fixed integer code from 1 to 8; getType
 * turns a stored code back into its constant and getValue gives the code out.
 */
package com.dortemex.android.lib.uikit.popover;

public enum THPopoverArrowPosition {
    /**
     * 左中
     */
    LEFT(1),
    /**
     * 右中
     */
    RIGHT(2),
    /**
     * 左上
     */
    TOP_LEFT(3),
    /**
     * 右上
     */
    TOP_RIGHT(4),
    /**
     * 上中
     */
    TOP_CENTER(5),
    /**
     * 左下
     */
    BOTTOM_LEFT(6),
    /**
     * 右下
     */
    BOTTOM_RIGHT(7),
    /**
     * 下中
     */
    BOTTOM_CENTER(8);

    private int value;

    THPopoverArrowPosition(int value) {
        this.value = value;
    }

    /**
     * Codes outside 1 to 8, such as 0 or 9, fall to the default branch and give null, so callers
     * must check the result.
     */
    public static THPopoverArrowPosition getType(int value) {
        switch (value) {
            case 1:
                return LEFT;
            case 2:
                return RIGHT;
            case 3:
                return TOP_LEFT;
            case 4:
                return TOP_RIGHT;
            case 5:
                return TOP_CENTER;
            case 6:
                return BOTTOM_LEFT;
            case 7:
                return BOTTOM_RIGHT;
            case 8:
                return BOTTOM_CENTER;
            default:
                return null;
        }
    }

    public int getValue() {
        return value;
    }


}

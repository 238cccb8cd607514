/*
 * Defines three tag-bar height sizes, each with an int code of 0, 1 or 2. getValue gives the code
 * and getType reverses the mapping, returning null for any code outside 0 to 2.
 */
package com.dortemex.android.lib.uikit.tabselect.enumtype;

/**
 * @desc 标签尺寸类型
 */

public enum THTagBarSizeType {
    /**
     * 标签高度24dp
     */
    HEIGHT_24(0),

    /**
     * 标签高度28dp
     */
    HEIGHT_28(1),

    /**
     * 标签高度32dp
     */
    HEIGHT_32(2);

    private int value;

    THTagBarSizeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static THTagBarSizeType getType(int value) {

        if (value == 0) {
            return HEIGHT_24;
        } else if (value == 1) {
            return HEIGHT_28;
        } else if (value == 2) {
            return HEIGHT_32;
        }

        return null;
    }

}

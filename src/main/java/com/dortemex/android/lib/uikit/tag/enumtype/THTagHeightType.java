/*
 * Gives the two tag heights fixed int codes, HEIGHT_18 as 0 and HEIGHT_16 as 1; getType reverses
 * the mapping and returns null for any other code.
 */
package com.dortemex.android.lib.uikit.tag.enumtype;

/**
  *desc   标签高度类型
  */

public enum THTagHeightType {
    /**
     * 高度18，最常用
     */
    HEIGHT_18(0),
    /**
     * 高度16
     */
    HEIGHT_16(1),;

    private int value;//Int值

    THTagHeightType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static THTagHeightType getType(int value) {
        if (value == 0) {
            return HEIGHT_18;
        }
        if (value == 1) {
            return HEIGHT_16;
        }
        return null;
    }
}

/*
 * Gives the light, dark and group tag styles the int codes 0, 1 and 2; getType maps a code, such
 * as one read from XML attributes, back to its constant, or returns null if unknown.
 */
package com.dortemex.android.lib.uikit.tag.enumtype;

/**
  *desc   标签类型
  */

public enum THTagType {
    /**
     * 浅色
     */
    LIGHT(0),
    /**
     * 深色
     */
    DARK(1),
    /**
     * 组合标签
     */
    GROUP(2),;

    private int value;//Int

    THTagType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static THTagType getType(int value) {
        if (value == 0) {
            return LIGHT;
        }
        if (value == 1) {
            return DARK;
        }
        if (value == 2) {
            return GROUP;
        }
        return null;
    }
}

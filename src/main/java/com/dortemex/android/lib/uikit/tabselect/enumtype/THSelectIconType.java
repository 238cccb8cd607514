/*
 * Defines three icon kinds for a select-bar item, each with an int code from 0 to 2; getValue
 * returns the code and getType maps it back, returning null for any other code.
 */
package com.dortemex.android.lib.uikit.tabselect.enumtype;

/**
 * 筛选icon类型
 */
public enum THSelectIconType {
    ARROW(0),   //向下箭头
    FILTER(1),      //筛选icon
    TWO_ARROW(2); //双向箭头

    private int value;

    THSelectIconType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static THSelectIconType getType(int value) {
        if (value == 0) {
            return ARROW;
        } else if (value == 1) {
            return FILTER;
        } else if (value == 2) {
            return TWO_ARROW;
        }
        return null;
    }
}

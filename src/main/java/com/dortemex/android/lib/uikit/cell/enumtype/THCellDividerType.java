/*
 * Lists the divider styles, numbered 0 to 2 so that XML integers can be mapped to a style.
 */
package com.dortemex.android.lib.uikit.cell.enumtype;

/**
 * 分割线类型
 */
public enum THCellDividerType {
    /**
     * 满列
     */
    FULL_COLUMN(0),

    /**
     * 收尾露出
     */
    END_OPEN(1),

    /**
     * 无
     */
    NONE(2);

    private int value = 0;

    //构造器默认也只能是private, 从而保证构造函数只能在内部使用
    private THCellDividerType(int value) {
        this.value = value;
    }

    /**
     * Maps 1 to END_OPEN and 2 to NONE; 0 and any other number give FULL_COLUMN. For example,
     * getType(7) draws a full-width divider.
     */
    public static THCellDividerType getType(int value) {
        switch (value) {
            case 1:
                return END_OPEN;
            case 2:
                return NONE;
            case 0:
            default:
                return FULL_COLUMN;
        }
    }

    public int getValue() {
        return value;
    }
}

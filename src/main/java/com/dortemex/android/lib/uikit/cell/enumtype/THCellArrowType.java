/*
 * Lists the arrow placements a cell can use, each paired with an int so that a stored number can
 * be turned back into a constant.
 */
package com.dortemex.android.lib.uikit.cell.enumtype;

/**
 * 箭头类型
 */
public enum  THCellArrowType {

    /**
     * 非点击单元格
     */
    NONE(0),

    /**
     * 箭头对齐右侧单元格
     */
    ALIGN_VIEW(1),

   /**
     * 箭头对齐标题
     */
    ALIGN_TITLE(2);

    private int value = 0;

    //构造器默认也只能是private, 从而保证构造函数只能在内部使用
    private THCellArrowType(int value) {
        this.value = value;
    }

    /**
     * Maps 1 and 2 to their constants; 0 and any other number give NONE, so a bad value hides the
     * arrow instead of throwing.
     */
    public static THCellArrowType getType(int value) {
        switch (value) {
            case 1:
                return ALIGN_VIEW;
            case 2:
                return ALIGN_TITLE;
            case 0:
            default:
                return NONE;
        }
    }

    public int getValue() {
        return value;
    }
}

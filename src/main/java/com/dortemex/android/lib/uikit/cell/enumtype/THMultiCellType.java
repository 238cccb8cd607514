/*
 * Lists the layouts of the multi-line cell, numbered 0 to 4. They match the single cell's first
 * five numbers but include no picture layout.
 */
package com.dortemex.android.lib.uikit.cell.enumtype;

/**
 * 多行多列单元格类型
 */
public enum THMultiCellType {
    /**
     * 文字<br>
     * 【左标题】-【左辅助】------------------------------------【右辅助】-【右标题】-【箭头】
     */
    TEXT(0),

    /**
     * 左图标+文字<br>
     * 【左图标】【左标题】-【左辅助】---------------------------【右辅助】-【右标题】-【箭头】
     */
    TEXT_WITH_LEFT_ICON(1),

    /**
     * 右图标+文字<br>
     * 【左标题】-【左辅助】 -----------------------【右辅助】-【右标题】-【右图标】-【箭头】
     */
    TEXT_WITH_RIGHT_ICON(2),

    /**
     * 左标签+文字<br>
     * 【左辅助】-【左标题】 ----------------------【右辅助】-【右标题】-【箭头】
     */
    TEXT_WITH_LEFT_TAG(3),

    /**
     * 右标签+文字<br>
     * 【左标题】 ------------------------【右标签】-【右辅助】-【右标题】-【箭头】
     */
    TEXT_WITH_RIGHT_TAG(4);

    private int value = 0;

    //构造器默认也只能是private, 从而保证构造函数只能在内部使用
    private THMultiCellType(int value) {
        this.value = value;
    }

    /**
     * For each constant, getType(getValue()) returns that same constant. Any number outside 0 to
     * 4, including 5, which means picture in the single-cell enum, falls back to TEXT.
     */
    public static THMultiCellType getType(int value) {
        switch (value) {
            case 1:
                return TEXT_WITH_LEFT_ICON;
            case 2:
                return TEXT_WITH_RIGHT_ICON;
            case 3:
                return TEXT_WITH_LEFT_TAG;
            case 4:
                return TEXT_WITH_RIGHT_TAG;
            case 0:
            default:
                return TEXT;
        }
    }

    public int getValue() {
        return value;
    }
}

/*
 * Lists the six single-cell layouts, numbered 0 to 5. THSingleCellView's readAttributes and
 * copyDefaults turn raw attribute or default integers into these constants, and
 * updateTypeVisibility switches on them to pick the visible slot.
 */
package com.dortemex.android.lib.uikit.cell.enumtype;

/**
 * 单行单列单元格类型
 */
public enum THSingleCellType {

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
    TEXT_WITH_RIGHT_TAG(4),

    /**
     * 图片+副标题<br>
     * 【图片】-【标题】-【副标题】-【箭头】
     */
    TEXT_WITH_PICTURE(5);

    private int value = 0;

    //构造器默认也只能是private, 从而保证构造函数只能在内部使用
    private THSingleCellType(int value) {
        this.value = value;
    }

    /**
     * The cases are listed in descending order, but only the matched number matters. For each of
     * the six constants, getType(getValue()) returns that same constant. Any other number, such as
     * -1 or 6, gives TEXT, which shows only the title row.
     */
    public static THSingleCellType getType(int value) {
        switch (value) {
            case 5:
                return TEXT_WITH_PICTURE;
            case 4:
                return TEXT_WITH_RIGHT_TAG;
            case 3:
                return TEXT_WITH_LEFT_TAG;
            case 2:
                return TEXT_WITH_RIGHT_ICON;
            case 1:
                return TEXT_WITH_LEFT_ICON;
            case 0:
            default:
                return TEXT;
        }
    }

    public int getValue() {
        return value;
    }
}

/*
 * Lists the display states of a calendar day cell, each tied to a fixed integer code, and converts
 * codes back to states. The adapter switches on these states to pick colours, corner shapes and
 * band spacers.
 */
package com.dortemex.android.lib.uikit.calendar.enumtype;

/**
 * Description : 日历状态类型
 */
public enum THCalendarItemStatusType {

    /**
     * item默认状态
     */
    ITEM_DEFAULT(0),
    /**
     * 单日选择的日期(即选中)
     */
    SELECTED_SINGLE(1),
    /**
     * 时间段选择的开始
     */
    SELECTED_START(2),
    /**
     * 已选择结束日期的时间段开始
     */
    SELECTED_START_WITH_END(3),
    /**
     * 时间段选择的结束
     */
    SELECTED_END(4),
    /**
     * 时间段选中的日期
     */
    SELECTED_PERIOD(5),
    /**
     * 时间段开始和结束为同一天的日期
     */
    SELECTED_PERIOD_SAME_DAY(6),
    /**
     * 灰色并且不可用的日期(无效时间)
     */
    ITEM_DISABLED(7);
    ;

    /**
     * Fixed code per state, from 0 for ITEM_DEFAULT to 7 for ITEM_DISABLED; getType is its
     * inverse.
     */
    private int value;

    THCalendarItemStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 1 to 7 map to their states. 0 and any other value, such as getType(9), fall back to
     * ITEM_DEFAULT.
     */
    public static THCalendarItemStatusType getType(int value) {
        switch (value) {
            case 1:
                return SELECTED_SINGLE;
            case 2:
                return SELECTED_START;
            case 3:
                return SELECTED_START_WITH_END;
            case 4:
                return SELECTED_END;
            case 5:
                return SELECTED_PERIOD;
            case 6:
                return SELECTED_PERIOD_SAME_DAY;
            case 7:
                return ITEM_DISABLED;
            case 0:
            default:
                return ITEM_DEFAULT;
        }
    }

}

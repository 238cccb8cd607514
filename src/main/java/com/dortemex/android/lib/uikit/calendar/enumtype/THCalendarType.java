/*
 * Names the two selection modes, a single day or a time period, each with an integer code that
 * getType maps back.
 */
package com.dortemex.android.lib.uikit.calendar.enumtype;

/**
 * Description : 日历类型
 */
public enum THCalendarType {

    /**
     * 选择单日
     */
    SINGLE_DAY(0),
    /**
     * 选择时段
     */
    TIME_PERIOD(1),
    ;

    private int value;

    THCalendarType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only 1 yields TIME_PERIOD; any other code, negative ones included, gives SINGLE_DAY.
     */
    public static THCalendarType getType(int value) {
        switch (value) {
            case 1:
                return TIME_PERIOD;
            case 0:
            default:
                return SINGLE_DAY;
        }
    }

}

/*
 * Three notice bar styles, each carrying the int code that THNoticeBar reads from its
 * uikitNoticeBarType attribute; getType maps a code back to its constant.
 */
package com.dortemex.android.lib.uikit.noticebar;

/**
 * NoticeBar 通告类型
 */
public enum THNoticeBarType {

    TIPS(0),
    WARNING(1),
    SUCCEEDED(2);

    private int value;

    THNoticeBarType(int value) {
        this.value = value;
    }

    public static THNoticeBarType getType(int val) {
        if (0 == val) {
            return THNoticeBarType.TIPS;
        } else if (1 == val) {
            return THNoticeBarType.WARNING;
        } else if (2 == val) {
            return THNoticeBarType.SUCCEEDED;
        }
        // Codes other than 0, 1 and 2 produce null rather than a default.
        return null;
    }


    public int getValue() {
        return this.value;
    }
}

/*
 * Lists the empty-page states, each with an integer code from 0 to 5. The empty view stores and
 * compares these codes, and they match its statusType attribute. getType turns a code into its
 * constant and returns null for a code outside that range.
 */
package com.dortemex.android.lib.uikit.empty;

/**
 * 空页面状态类型枚举类
 */
public enum THEmptyStatusType {
    NETWORK(0),
    CONTENT(1),
    PERMISSION(2),
    MALFUNCTION(3),
    OTHER(4),
    PRODUCT(5);


    THEmptyStatusType(int value) {
        this.value = value;
    }

    /**
     * 取值
     */
    private int value;

    /**
     * 获取状态枚举量
     */
    public static THEmptyStatusType getType(int statusType) {
        if (statusType == 0) {
            return NETWORK;
        } else if (statusType == 1) {
            return CONTENT;
        } else if (statusType == 2) {
            return PERMISSION;
        } else if (statusType == 3) {
            return MALFUNCTION;
        } else if (statusType == 4) {
            return OTHER;
        } else if (statusType == 5) {
            return PRODUCT;
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}

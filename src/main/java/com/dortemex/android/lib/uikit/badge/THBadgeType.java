/*
 * Three badge kinds, each with an int code that THBadgeView stores and compares.
 */
package com.dortemex.android.lib.uikit.badge;

public enum THBadgeType {

    TEXT(0),
    NUMBER(1),
    DOT(2);

    private int value;

    THBadgeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps codes 0 to 2 back to constants; any other value gives null.
     */
    public static THBadgeType getType(int value) {
        if (value == 0) {
            return TEXT;
        } else if (value == 1) {
            return NUMBER;
        } else if (value == 2) {
            return DOT;
        } else {
            return null;
        }
    }
}

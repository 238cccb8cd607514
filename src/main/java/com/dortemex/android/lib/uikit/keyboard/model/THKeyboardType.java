/*
 * Lists four keyboard kinds with values 0 to 3 and maps an int back to a kind.
 */
package com.dortemex.android.lib.uikit.keyboard.model;

public enum THKeyboardType {
    /**
     * 数字键盘
     */
    KEYBOARD_NUMBER(0),
    /**
     * 省份键盘
     */
    KEYBOARD_PROVINCE(1),
    /**
     * 全键盘
     */
    KEYBOARD_VIN(2),
    /**
     * 车牌键盘
     */
    KEYBOARD_CARPLATE(3)
    ;

    private int value;

    THKeyboardType(int value) {
        this.value = value;
    }

    public static THKeyboardType getType(int type) {
        // Any value other than 1, 2 or 3 falls back to KEYBOARD_NUMBER, including negatives; for
        // example, getType(7) returns KEYBOARD_NUMBER.
        if (type == 1) {
            return KEYBOARD_PROVINCE;
        } else if (type == 2) {
            return KEYBOARD_VIN;
        } else if (type == 3) {
            return KEYBOARD_CARPLATE;
        } else {
            return KEYBOARD_NUMBER;
        }
    }

    public int getValue() {
        return value;
    }
}

/*
 * Maps each right-button style to a fixed int code, 0 to 2, and back, so the style can be passed
 * as a plain number.
 */
package com.dortemex.android.lib.uikit.popup.enumtype;

public enum THBottomPopupRightBtnType {
    /**头部文本按钮*/
    TEXT(0),
    /**不显示*/
    NONE(1),
    /**X 关闭按钮*/
    CROSS(2);

    private int value;

    THBottomPopupRightBtnType(int value) {
        this.value = value;
    }


    /**
     * Any code outside 0 to 2 returns null, so callers must check the result.
     */
    public static THBottomPopupRightBtnType getType(int rightBtnType) {
        if (rightBtnType == 0) {
            return TEXT;
        } else if (rightBtnType == 1) {
            return NONE;
        } else if (rightBtnType == 2) {
            return CROSS;
        } else {
            return null;
        }

    }

    public int getValue() {
        return this.value;
    }
}

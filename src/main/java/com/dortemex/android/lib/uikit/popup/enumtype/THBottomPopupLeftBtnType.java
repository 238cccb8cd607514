/*
 * Maps each left-button style to a fixed int code, 0 to 2, and back, so the style can be passed as
 * a plain number.
 */
package com.dortemex.android.lib.uikit.popup.enumtype;

public enum THBottomPopupLeftBtnType {
    /**头部文本按钮*/
    TEXT(0),
    /**不显示*/
    NONE(1),
    /**头部箭头按钮*/
    ARROW(2);

    private int value;

    THBottomPopupLeftBtnType(int value) {
        this.value = value;
    }


    /**
     * Any code outside 0 to 2 returns null, so callers must check the result.
     */
    public static THBottomPopupLeftBtnType getType(int leftBtnType) {
        if (leftBtnType == 0) {
            return TEXT;
        } else if (leftBtnType == 1) {
            return NONE;
        } else if (leftBtnType == 2) {
            return ARROW;
        } else {
            return null;
        }

    }

    public int getValue() {
        return this.value;
    }
}

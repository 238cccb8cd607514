/*
 * Maps each title style to a fixed int code, 0 to 3, and back, so the style can be passed as a
 * plain number.
 */
package com.dortemex.android.lib.uikit.popup.enumtype;

public enum THBottomPopupTitleType {
    /**标题文本*/
    TEXT(0),
    /**标题和icon文本*/
    TEXT_WITH_ICON(1),
    /**标题选择文本*/
    CHOOSE(2),
    /**不展示标题*/
    NONE(3);

    private int value;

    THBottomPopupTitleType(int value) {
        this.value = value;
    }

    /**
     * Any code outside 0 to 3 returns null rather than a default style.
     */
    public static THBottomPopupTitleType getType(int titleType) {
        if (titleType == 0) {
            return TEXT;
        } else if (titleType == 1) {
            return TEXT_WITH_ICON;
        } else if (titleType == 2) {
            return CHOOSE;
        } else if (titleType == 3) {
            return NONE;
        } else {
            return null;
        }
    }

    public int getValue() {
        return this.value;
    }
}

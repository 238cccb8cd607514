/*
 * Maps integer codes 0 to 5 to the title type constants and back, with getType as the reverse of
 * getValue.
 */
package com.dortemex.android.lib.uikit.textarea.enumtype;

public enum THTextAreaTitleType {

    TEXT(0),

    TEXT_WITH_LEFT_ICON(1),

    TEXT_WITH_RIGHT_ICON(2),

    TEXT_WITH_LEFT_TAG(3),

    TEXT_WITH_RIGHT_TAG(4),

    NONE(5);

    private int value;

    THTextAreaTitleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 1 to 5 map to their own constants, while 0 and any other value, such as 6 or -1,
     * return TEXT.
     */
    public static THTextAreaTitleType getType(int value) {
        switch (value) {
            case 1:
                return TEXT_WITH_LEFT_ICON;
            case 2:
                return TEXT_WITH_RIGHT_ICON;
            case 3:
                return TEXT_WITH_LEFT_TAG;
            case 4:
                return TEXT_WITH_RIGHT_TAG;
            case 5:
                return NONE;
            case 0:
            default:
                return TEXT;
        }
    }
}

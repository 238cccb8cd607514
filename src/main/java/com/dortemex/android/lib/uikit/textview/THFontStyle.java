/*
 * Pairs each font style constant with an integer code 0 to 3 and decodes those codes back to
 * constants.
 */
package com.dortemex.android.lib.uikit.textview;

/**
 * THFontStyle 自定义字体
 */
public enum THFontStyle {

    TYPEFACE_DEFAULT(0),

    TUHU_REGULAR(1),

    TUHU_MEDIUM(2),

    TUHU_ICONFONT(3);

    private int value;

    THFontStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unlike the other code lookups, this one has no fallback: any value outside 0 to 3 returns
     * null, which setCustomFontStyle in THTextView ignores.
     */
    public static THFontStyle getType(int value) {
        if (value == 0) {
            return TYPEFACE_DEFAULT;
        } else if (value == 1) {
            return TUHU_REGULAR;
        } else if (value == 2) {
            return TUHU_MEDIUM;
        } else if (value == 3) {
            return TUHU_ICONFONT;
        }
        return null;
    }
}

/*
 * Converts between integer codes 0 to 13, the constants of THTextAreaTitleTextStyle and the
 * R.style resource with the same name. It repeats the ten constants of THTextAreaEditTextStyle
 * with the same codes and adds four UIKIT_CN18 constants as codes 10 to 13. Decoding with getType
 * and resolving with getTextInputTextStyle both fall back to UIKIT_CN14_medium14 for an unknown
 * code or a null constant.
 */
package com.dortemex.android.lib.uikit.textarea.enumtype;

import com.dortemex.android.lib.uikit.R;

public enum THTextAreaTitleTextStyle {

    UIKIT_CN14_medium14(0),

    UIKIT_CN14_medium18(1),

    UIKIT_CN14_medium22(2),

    UIKIT_CN14_regular14(3),

    UIKIT_CN14_regular18(4),

    UIKIT_CN14_regular22(5),

    UIKIT_CN16_medium16(6),

    UIKIT_CN16_medium24(7),

    UIKIT_CN16_regular16(8),

    UIKIT_CN16_regular24(9),

    UIKIT_CN18_medium18(10),

    UIKIT_CN18_medium26(11),

    UIKIT_CN18_regular18(12),

    UIKIT_CN18_regular26(13);

    /**
     * Integer code stored for each constant. getType must list the same numbers so that a round
     * trip such as getType(UIKIT_CN18_medium26.getValue()) returns the same constant.
     */
    private int value;

    THTextAreaTitleTextStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Code 0 and every code outside 1 to 13 reach the default case, so getType(14) and getType(-1)
     * both return UIKIT_CN14_medium14.
     */
    public static THTextAreaTitleTextStyle getType(int value) {
        switch (value) {
            case 1:
                return UIKIT_CN14_medium18;
            case 2:
                return UIKIT_CN14_medium22;
            case 3:
                return UIKIT_CN14_regular14;
            case 4:
                return UIKIT_CN14_regular18;
            case 5:
                return UIKIT_CN14_regular22;
            case 6:
                return UIKIT_CN16_medium16;
            case 7:
                return UIKIT_CN16_medium24;
            case 8:
                return UIKIT_CN16_regular16;
            case 9:
                return UIKIT_CN16_regular24;
            case 10:
                return UIKIT_CN18_medium18;
            case 11:
                return UIKIT_CN18_medium26;
            case 12:
                return UIKIT_CN18_regular18;
            case 13:
                return UIKIT_CN18_regular26;
            case 0:
            default:
                return UIKIT_CN14_medium14;
        }
    }

    /**
     * Null is checked first because switching on a null enum throws NullPointerException. Every
     * constant has its own case, so the default branch shares its result only with
     * UIKIT_CN14_medium14.
     */
    public static int getTextInputTextStyle(THTextAreaTitleTextStyle style) {
        if (style == null) {
            return R.style.UIKIT_CN14_medium14;
        }
        switch (style) {
            case UIKIT_CN18_regular26:
                return R.style.UIKIT_CN18_regular26;
            case UIKIT_CN18_regular18:
                return R.style.UIKIT_CN18_regular18;
            case UIKIT_CN18_medium26:
                return R.style.UIKIT_CN18_medium26;
            case UIKIT_CN18_medium18:
                return R.style.UIKIT_CN18_medium18;
            case UIKIT_CN16_regular24:
                return R.style.UIKIT_CN16_regular24;
            case UIKIT_CN16_regular16:
                return R.style.UIKIT_CN16_regular16;
            case UIKIT_CN16_medium24:
                return R.style.UIKIT_CN16_medium24;
            case UIKIT_CN16_medium16:
                return R.style.UIKIT_CN16_medium16;
            case UIKIT_CN14_regular22:
                return R.style.UIKIT_CN14_regular22;
            case UIKIT_CN14_regular18:
                return R.style.UIKIT_CN14_regular18;
            case UIKIT_CN14_regular14:
                return R.style.UIKIT_CN14_regular14;
            case UIKIT_CN14_medium22:
                return R.style.UIKIT_CN14_medium22;
            case UIKIT_CN14_medium18:
                return R.style.UIKIT_CN14_medium18;
            case UIKIT_CN14_medium14:
            default:
                return R.style.UIKIT_CN14_medium14;
        }
    }
}

/*
 * Enumerates fourteen text styles, each with an int code from 0 to 13, and translates in two
 * directions. getType turns a stored code into a constant, and getTextInputTextStyle turns a
 * constant into the R.style resource of the same name. Both directions fall back to
 * UIKIT_CN14_medium14, so getType never returns null and getTextInputTextStyle always returns a
 * style.
 */
package com.dortemex.android.lib.uikit.input.enumtype;

import com.dortemex.android.lib.uikit.R;

public enum THInputTextStyle {

    /**
     * Medium 14
     */
    UIKIT_CN14_medium14(0),
    /**
     * Medium 18
     */
    UIKIT_CN14_medium18(1),
    /**
     * Medium 22
     */
    UIKIT_CN14_medium22(2),
    /**
     * Regular 14
     */
    UIKIT_CN14_regular14(3),
    /**
     * Regular 18
     */
    UIKIT_CN14_regular18(4),
    /**
     * Regular 22
     */
    UIKIT_CN14_regular22(5),
    /**
     * Medium 16
     */
    UIKIT_CN16_medium16(6),
    /**
     * Medium 24
     */
    UIKIT_CN16_medium24(7),
    /**
     * Regular 16
     */
    UIKIT_CN16_regular16(8),
    /**
     * Regular 24
     */
    UIKIT_CN16_regular24(9),
    /**
     * Medium 18
     */
    UIKIT_CN18_medium18(10),
    /**
     * Medium 26
     */
    UIKIT_CN18_medium26(11),
    /**
     * Regular 18
     */
    UIKIT_CN18_regular18(12),
    /**
     * Regular 26
     */
    UIKIT_CN18_regular26(13),
    /**
     * The lone semicolon ends the constant list; adding a style means appending a constant before
     * it and a case in both switches below.
     */
    ;

    private int value;

    THInputTextStyle(int value) {
        this.value = value;
    }

    /**
     * Case 0 shares the default branch, so code 0 and any code outside 0 to 13, for example 14 or
     * -1, all give UIKIT_CN14_medium14.
     */
    public static THInputTextStyle getType(int value) {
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
     * The returned code is the one getType accepts, so getType(s.getValue()) gives back s for
     * every constant; for example UIKIT_CN16_regular16 gives 8, and 8 maps back to it.
     */
    public int getValue() {
        return value;
    }

    public static int getTextInputTextStyle(THInputTextStyle size) {
        // A null style gets the same default resource as the default branch, instead of the
        // NullPointerException that switching on null would throw.
        if (size == null) return R.style.UIKIT_CN14_medium14;
        switch (size) {
            case UIKIT_CN14_medium14:
                return R.style.UIKIT_CN14_medium14;
            case UIKIT_CN14_medium18:
                return R.style.UIKIT_CN14_medium18;
            case UIKIT_CN14_medium22:
                return R.style.UIKIT_CN14_medium22;
            case UIKIT_CN14_regular14:
                return R.style.UIKIT_CN14_regular14;
            case UIKIT_CN14_regular18:
                return R.style.UIKIT_CN14_regular18;
            case UIKIT_CN14_regular22:
                return R.style.UIKIT_CN14_regular22;
            case UIKIT_CN16_medium16:
                return R.style.UIKIT_CN16_medium16;
            case UIKIT_CN16_medium24:
                return R.style.UIKIT_CN16_medium24;
            case UIKIT_CN16_regular16:
                return R.style.UIKIT_CN16_regular16;
            case UIKIT_CN16_regular24:
                return R.style.UIKIT_CN16_regular24;
            case UIKIT_CN18_medium18:
                return R.style.UIKIT_CN18_medium18;
            case UIKIT_CN18_medium26:
                return R.style.UIKIT_CN18_medium26;
            case UIKIT_CN18_regular18:
                return R.style.UIKIT_CN18_regular18;
            case UIKIT_CN18_regular26:
                return R.style.UIKIT_CN18_regular26;
            // Every current constant has its own case, so this branch is reached only for a
            // constant added without one.
            default:
                return R.style.UIKIT_CN14_medium14;
        }
    }
}

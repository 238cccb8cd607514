/*
 * Annotation type holding three string constants that name risk-control verification ways.
 */
package com.dortemex.android.business.login.constant;

public @interface RiskControlWay {
    String VERIFY_CODE = "VERIFY_CODE";
    String WAY_PHOTO_COMPARE = "PHOTO_COMPARE";
    String WAY_ID_NUMBER = "ID_NUMBER";
}

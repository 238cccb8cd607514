/*
 * Display states for a V2 button: shown, hidden, or shown greyed out.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveShopV2ButtonStatusType {


    String STEP_STATUS_SHOW="SHOW";
    String STEP_STATUS_NO_SHOW="NO_SHOW";
    String STEP_STATUS_GRAY_OUT="GRAY_OUT";
}

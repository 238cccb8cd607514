/*
 * Progress states of a V2 step node: done, in progress, or not yet done.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveShopV2NodeStatusType {


    String STEP_STATUS_DONE="DONE";
    String STEP_STATUS_ING="ING";
    String STEP_STATUS_UNDO="UNDO";
}

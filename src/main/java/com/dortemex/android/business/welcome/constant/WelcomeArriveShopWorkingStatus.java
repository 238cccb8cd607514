/*
 * Paused and working status codes. WelcomeArriveShopStatusType holds the same literals, so either
 * constant matches under equals.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveShopWorkingStatus {


    String WORKING_STATUS_PAUSE="5Pause";
    String WORKING_STATUS_ING="4Working";
}

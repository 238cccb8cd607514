/*
 * Int codes for how a booked car was received against its booking: 0 is unknown, and 1 to 4 cover
 * waiting, early, on time and late.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveShopReserveStatusCode {

    /**
     * 未知
     */
    int UN_KNOWN  = 0;

    /**
     * 预约前来
     */
    int WAIT_RECEIVE = 1;

    /**
     * 提前接车
     */
    int EARLY_RECEIVE = 2;

    /**
     * 准时接车
     */
    int ON_TIME_RECEIVE = 3;

    /**
     * 迟到接车
     */
    int BE_LATE = 4;
}

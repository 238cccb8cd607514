/*
 * Button codes for an arrival-list card, receive car and first check. They are matched as exact,
 * case-sensitive strings.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveShopListCardButtonCode {

    /**
     * 接车按钮
     */
    String CODE_RECEIVE_WORK = "RECEIVE_WORK";

    /**
     * 一检按钮
     */
    String CODE_FIRST_CHECK = "FIRST_CHECK";
}

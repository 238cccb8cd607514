/*
 * Operation codes for pausing or resuming a car wash, leaving without consuming, and returning a
 * new product as the old one. These values differ from the constant names.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveShopOperationType {
    /**
     *    洗车暂停
     */
    String OPERATION_CODE_PAUSE = "CAR_WASH_PAUSE";

    /**
     *   洗车继续
     */
    String OPERATION_CODE_RESTART = "CAR_WASH_RESTART";


    /**
     *    不消费离店
     */
    String OPERATION_CODE_LEAVE_WITHOUT_CONSUME = "LEAVE_WITHOUT_CONSUME";


    /**
     *    将新品退回旧品
     */
    String OPERATION_CODE_RETURN_OLD_RECEIVE = "RETURN_OLD_RECEIVE";
}

/*
 * String codes for arrival-shop operations: refresh, confirm that a courier delivery arrived, and
 * three online-order checks. Each value equals its constant name.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveShopOperateType {
    /**
     * 刷新
     */
    String REFRESH = "REFRESH";
    /**
     * 确认快递到货
     */
    String TO_CONFIRM_DELIVERY_REPORT = "TO_CONFIRM_DELIVERY_REPORT";

    /**
     * 线上单完工自检
     */
    String TO_ONLINE_CHECK = "TO_ONLINE_CHECK";

    /**
     * 线上单品保检
     */
    String TO_QUALITY_CHECK = "TO_QUALITY_CHECK";

    /**
     * 线上单三检
     */
    String TO_THIRD_CHECK = "TO_THIRD_CHECK";
}

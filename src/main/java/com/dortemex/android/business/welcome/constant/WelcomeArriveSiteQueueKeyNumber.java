/*
 * Numeric queue keys kept as strings, so compare them with equals, not as numbers. Codes 500 to
 * 530 track a service from new to working; 540 to 542 are the finished, rejected and
 * left-without-deal outcomes.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveSiteQueueKeyNumber {

    /**
     * 新到店服务
     */
    String SERVICE_NEW = "500";
    /**
     * 已接单
     */
    String SERVICE_ACCEPTED = "510";
    /**
     * 已出发
     */
    String SERVICE_DEPARTURE = "520";
    /**
     * 服务中
     */
    String SERVICE_WORKING = "530";
    /**
     * 完工离厂
     */
    String SERVICE_FINISHED = "540";
    /**
     * 拒绝接待
     */
    String SERVICE_REJECTED = "541";
    /**
     * 未成交离厂
     */
    String SERVICE_CANCELED = "542";
}

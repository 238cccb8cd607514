package com.dortemex.android.business.welcome.constant;

/**
 * 待到店类型状态
 */
public @interface WelcomeArriveShopStatusType {

    /**
     * 新建
     */
    String WORKING_STATUS_NEW = "0New";

    /**
     * 挂起工单
     */
    String WORKING_STATUS_PAUSE = "5Pause";


    /**
     * 服务中
     */
    String WORKING_STATUS_WORKING = "4Working";

    /**
     * 已完成
     */
    String WORKING_STATUS_FINISHED = "9Finished";

    /**
     * 未成交离厂
     */
    String WORKING_STATUS_CLOSED_LEAVE = "3Closed";

    /**
     * 未配送
     */
    String WORKING_STATUS_NONDELIVERY = "6Nondelivery";





}

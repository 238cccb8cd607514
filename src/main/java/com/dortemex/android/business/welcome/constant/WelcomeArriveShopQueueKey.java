package com.dortemex.android.business.welcome.constant;

/**
 * 排队状态
 */
public @interface WelcomeArriveShopQueueKey {

    /**
     * 待到店
     */
    String QUEUE_TO_ARRIVE = "ToArrive";

    /**
     * 待接收
     */
    String QUEUE_TO_ACCEPT = "ToAccept";

    /**
     * 排队中
     */
    String QUEUE_IN_THE_LINE = "InTheLine";

    /**
     * 待离店
     */
    String QUEUE_TO_DEPARTURE = "ToDeparture";

    /**
     * 服务中
     */
    String QUEUE_WORKING = "Working";

    /**
     * 已成交
     */
    String QUEUE_FINISHED = "Finished";

    /**
     * 未成交离厂
     */
    String QUEUE_CLOSED_LEAVE = "ClosedLeave";

}

package com.dortemex.android.business.welcome.constant;

/**
 * 到店服务type常量
 */
public @interface WelcomeServiceOperateType {
    /**
     * 接车
     */
    String SERVICE_OPERATE_ACCEPT_ORDER = "ACCEPT_ORDER";

    /**
     * 沟通客户
     */
    String SERVICE_OPERATE_CONTACT_CUSTOMER = "CONTACT_CUSTOMER";

    /**
     * 到店
     */
    String SERVICE_OPERATE_ARRIVED = "ARRIVED";

    /**
     * 完工
     */
    String SERVICE_OPERATE_FINISHED = "FINISHED";

    /**
     * 拒绝接待
     */
    String SERVICE_OPERATE_SUBMIT_REJECT = "SUBMIT_REJECT";

    /**
     * 离店
     */
    String SERVICE_OPERATE_DEPARTURE = "DEPARTURE";

    /**
     * 更改技师
     */
    String SERVICE_OPERATE_MODIFY_TECH = "MODIFY_TECH";

    /**
     * 添加备注
     */
    String SERVICE_OPERATE_ADD_REMARK = "ADD_REMARK";
}

/*
 * String codes "1" and "2" marking whether a work order is visible to technicians or to managers.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeServiceAcceptType {
    /**
     * 技师可见工单
     */
    String SERVICE_TYPE_TECH = "1";

    /**
     * 经理可见工单
     */
    String SERVICE_TYPE_MANAGER = "2";
}

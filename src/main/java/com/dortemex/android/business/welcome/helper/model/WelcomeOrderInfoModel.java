/*
 * Carries one order's number and PID info text, which WashCarReceiveOrderAdapter shows as a row.
 * It is Serializable so it can travel inside WelcomeCheckBeforeReceiveModel.
 */
package com.dortemex.android.business.welcome.helper.model;

import java.io.Serializable;

public class WelcomeOrderInfoModel implements Serializable {

    private String orderNo;
    private String pidInfo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPidInfo() {
        return pidInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPidInfo(String pidInfo) {
        this.pidInfo = pidInfo;
    }
}

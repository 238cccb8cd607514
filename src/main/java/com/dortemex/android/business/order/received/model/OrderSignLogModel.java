package com.dortemex.android.business.order.received.model;

import java.io.Serializable;

public class OrderSignLogModel implements Serializable {
    private String remark;
    private String signDateTime;
    private String orderNo;
    private String userName;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSignDateTime() {
        return signDateTime;
    }

    public void setSignDateTime(String signDateTime) {
        this.signDateTime = signDateTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

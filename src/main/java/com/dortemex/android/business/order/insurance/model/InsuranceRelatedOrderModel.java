package com.dortemex.android.business.order.insurance.model;

import java.io.Serializable;

public class InsuranceRelatedOrderModel implements Serializable {
    private String orderNo;
    private String orderId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

package com.dortemex.android.business.order.received.model;

import java.io.Serializable;

public class OrderNoScanForReceive implements Serializable {
    private String message;
    private String orderShopType;
    private String orderNo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderShopType() {
        return orderShopType;
    }

    public void setOrderShopType(String orderShopType) {
        this.orderShopType = orderShopType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}

package com.dortemex.android.business.order.model;

import com.dortemex.android.business.order.model.OrderExtendInfo;
import java.io.Serializable;

public class ShopOrderBaseModel implements Serializable {
    private String orderNo;
    private String orderDatetime;
    private String sumMoney;
    private String currency;
    private OrderExtendInfo orderExtendInfo;
    private String orderId;
    private String statusName;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDatetime() {
        return orderDatetime;
    }

    public void setOrderDatetime(String orderDatetime) {
        this.orderDatetime = orderDatetime;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public OrderExtendInfo getOrderExtendInfo() {
        return orderExtendInfo;
    }

    public void setOrderExtendInfo(OrderExtendInfo orderExtendInfo) {
        this.orderExtendInfo = orderExtendInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}

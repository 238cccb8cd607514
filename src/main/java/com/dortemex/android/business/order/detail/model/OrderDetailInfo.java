package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderDetailInfo implements Serializable {
    private String orderNo;
    private String serviceCodeStatusName;
    private String statusName;
    private String userTelVal;
    private String name;
    private String remark;
    private String settlementMoney;
    private String orderCar;
    private String PID;
    private String orderId;
    private String userTel;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getServiceCodeStatusName() {
        return serviceCodeStatusName;
    }

    public void setServiceCodeStatusName(String serviceCodeStatusName) {
        this.serviceCodeStatusName = serviceCodeStatusName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getUserTelVal() {
        return userTelVal;
    }

    public void setUserTelVal(String userTelVal) {
        this.userTelVal = userTelVal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSettlementMoney() {
        return settlementMoney;
    }

    public void setSettlementMoney(String settlementMoney) {
        this.settlementMoney = settlementMoney;
    }

    public String getOrderCar() {
        return orderCar;
    }

    public void setOrderCar(String orderCar) {
        this.orderCar = orderCar;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}

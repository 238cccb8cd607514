package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReserveOrderListModel implements Serializable {

    private String currency;
    private String orderAmount;
    private String orderCount;
    private List<ReserveOrderModel> waitingReservedList;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public List<ReserveOrderModel> getWaitingReservedList() {
        return waitingReservedList;
    }

    public void setWaitingReservedList(List<ReserveOrderModel> waitingReservedList) {
        this.waitingReservedList = waitingReservedList;
    }
}

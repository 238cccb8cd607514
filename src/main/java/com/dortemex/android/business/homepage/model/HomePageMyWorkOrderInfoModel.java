/*
 * Serializable set of order counts (dispatchable, dispatched, total, paid and payable), stored as
 * boxed Integer values behind plain accessors.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageMyWorkOrderInfoModel implements Serializable {
    /**
     * Boxed Integer, so an unset count stays null rather than 0. Unboxing a getter result into an
     * int, as in int n = getOrderCount(), throws NullPointerException when it is null.
     */
    private Integer dispatchAbleOrderCount;
    private Integer dispatchedOrderCount;
    /**
     * Nothing ties this total to the other four counts.
     */
    private Integer orderCount;
    private Integer paidOrderCount;
    private Integer payableOrderCount;

    public Integer getDispatchAbleOrderCount() {
        return dispatchAbleOrderCount;
    }

    public Integer getDispatchedOrderCount() {
        return dispatchedOrderCount;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public Integer getPaidOrderCount() {
        return paidOrderCount;
    }

    public Integer getPayableOrderCount() {
        return payableOrderCount;
    }

    public void setDispatchAbleOrderCount(Integer dispatchAbleOrderCount) {
        this.dispatchAbleOrderCount = dispatchAbleOrderCount;
    }

    public void setDispatchedOrderCount(Integer dispatchedOrderCount) {
        this.dispatchedOrderCount = dispatchedOrderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public void setPaidOrderCount(Integer paidOrderCount) {
        this.paidOrderCount = paidOrderCount;
    }

    public void setPayableOrderCount(Integer payableOrderCount) {
        this.payableOrderCount = payableOrderCount;
    }
}

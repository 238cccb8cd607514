/*
 * Serializable holder for an order number and a force-bind flag, read and written through plain
 * accessors with no checks.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveAutoBindOrderModel implements Serializable {
    private String orderNo;
    /**
     * Starts false until setForceBind is called.
     */
    private boolean forceBind;

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isForceBind() {
        return forceBind;
    }

    public void setForceBind(boolean forceBind) {
        this.forceBind = forceBind;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}

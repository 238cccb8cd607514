/*
 * Pairs an order number with the message text returned for it, both held as plain strings with
 * direct accessors.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class OrderReturnMessageModel implements Serializable {

    /**
     * ReturnMessage : 售后已取消
     */

    private String OrderNo;
    private String ReturnMessage;

    public String getOrderNo() {
        return OrderNo;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public void setReturnMessage(String ReturnMessage) {
        this.ReturnMessage = ReturnMessage;
    }
}

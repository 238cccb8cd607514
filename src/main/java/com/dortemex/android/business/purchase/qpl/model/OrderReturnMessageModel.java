/*
 * Pairs an order number with the message returned for it, stored under capitalized field names.
 */
package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

public class OrderReturnMessageModel implements Serializable {

    private String OrderNo;


    private String ReturnMessage;

    public String getOrderNo() {
        return OrderNo;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public void setReturnMessage(String returnMessage) {
        ReturnMessage = returnMessage;
    }
}

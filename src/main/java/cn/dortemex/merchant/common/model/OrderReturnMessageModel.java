/*
 * Holds an order number and its return message as two string properties. Because it implements
 * Serializable, instances can go through Java object serialization.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

public class OrderReturnMessageModel implements Serializable {
    /**
     * OrderNo : string
     * ReturnMessage : string
     */

    private String OrderNo;
    private String ReturnMessage;

    public String getOrderNo() {
        return OrderNo;
    }

    /**
     * The parameter shadows the field, so `this.` is what makes the value reach the field.
     */
    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setReturnMessage(String ReturnMessage) {
        this.ReturnMessage = ReturnMessage;
    }
}

/*
 * Serializable record of one order's performance figures: channel, id, order number, product and
 * service commission and a summed award, all strings that nothing here parses or totals.
 */
package com.dortemex.android.business.employee.performance.model;

import java.io.Serializable;

public class PerformanceOrderDetail implements Serializable {

    /**
     * These fields have package access rather than private, so other classes in this model package
     * can read or set them directly without the accessors.
     */
    String orderChannel;
    String orderId;
    String orderNo;
    String productCommission;
    String serviceCommission;
    /**
     * Stored as given; it is not computed here from the product and service commissions.
     */
    String sumAward;

    public String getOrderChannel() {
        return orderChannel;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductCommission() {
        return productCommission;
    }

    public String getServiceCommission() {
        return serviceCommission;
    }

    public String getSumAward() {
        return sumAward;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductCommission(String productCommission) {
        this.productCommission = productCommission;
    }

    public void setServiceCommission(String serviceCommission) {
        this.serviceCommission = serviceCommission;
    }

    public void setSumAward(String sumAward) {
        this.sumAward = sumAward;
    }
}

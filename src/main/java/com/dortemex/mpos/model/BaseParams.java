/*
 * Holds the order number and source platform shared by PosParamsSY, PosParamsTL and PosParamsYI,
 * which extend it and can reach the protected fields directly.
 */
package com.dortemex.mpos.model;

public class BaseParams {
    protected String orderNo;
    protected String sourcePlatform;

    public String getOrderNo() {
        return orderNo;
    }

    public String getSourcePlatform() {
        return sourcePlatform;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSourcePlatform(String sourcePlatform) {
        this.sourcePlatform = sourcePlatform;
    }
}

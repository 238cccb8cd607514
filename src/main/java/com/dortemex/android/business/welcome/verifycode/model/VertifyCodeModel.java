/*
 * Serializable record of a service code, its status text and an order id, with plain accessors and
 * no validation. VerifyCodeHistoryAdapter displays the code and status of each record.
 */
package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

public class VertifyCodeModel implements Serializable {
    private String Status;
    private String ServiceCode;
    private String OrderId;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setServiceCode(String serviceCode) {
        ServiceCode = serviceCode;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}

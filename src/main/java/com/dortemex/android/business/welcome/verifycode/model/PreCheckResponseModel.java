package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

public class PreCheckResponseModel implements Serializable {

    private String orderId;
    private String reason;
    private String text;
    private boolean result;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}

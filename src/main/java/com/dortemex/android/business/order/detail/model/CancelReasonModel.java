package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class CancelReasonModel implements Serializable {
    private boolean click;
    private String reason;

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

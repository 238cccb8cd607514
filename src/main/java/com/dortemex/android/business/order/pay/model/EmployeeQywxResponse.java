package com.dortemex.android.business.order.pay.model;

import java.io.Serializable;

public class EmployeeQywxResponse implements Serializable {
    private String name;
    private boolean qrCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getQrCode() {
        return qrCode;
    }

    public void setQrCode(boolean qrCode) {
        this.qrCode = qrCode;
    }
}

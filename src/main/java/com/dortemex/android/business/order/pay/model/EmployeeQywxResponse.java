package com.dortemex.android.business.order.pay.model;

import java.io.Serializable;

public class EmployeeQywxResponse implements Serializable {
    private String name;
    private String qrCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}

package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class LogisticsInfoModel implements Serializable {
    private String deliveryCode;
    private String deliveryCompany;

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }
}

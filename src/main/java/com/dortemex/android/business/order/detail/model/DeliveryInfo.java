/*
 * Mutable pair of strings for a shipment's tracking code and carrier, both null until set and
 * stored unchecked.
 */
package com.dortemex.android.business.order.detail.model;

/**
 * 快递信息
 */
public class DeliveryInfo {
    private String deliveryCode;//快递单号
    private String deliveryCompany;//快递公司

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }
}

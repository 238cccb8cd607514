/*
 * Wraps a single delivery code string as its own serializable part of ShopOrderResultModel.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class OrderDeliveryModel implements Serializable{

    private String deliveryCode;

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }
}

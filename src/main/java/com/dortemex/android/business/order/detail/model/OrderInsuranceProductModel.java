/*
 * Serializable insurance product entry that pairs a product code and a message with a selection
 * flag. The flag is false until set.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderInsuranceProductModel implements Serializable {
    /**
     * 商品状态
     */
    private boolean localSelected;
    /**
     * 商品code
     */
    private String qcode;
    /**
     * 是否必买商品
     */
    private String message;

    public boolean isLocalSelected() {
        return localSelected;
    }

    public String getMessage() {
        return message;
    }

    public String getQcode() {
        return qcode;
    }

    public void setLocalSelected(boolean localSelected) {
        this.localSelected = localSelected;
    }

    /**
     * Stored as free text; nothing here turns it into a yes or no value.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setQcode(String qcode) {
        this.qcode = qcode;
    }
}

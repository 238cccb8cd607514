/*
 * Wraps a single userTel string for ShopOrderResultModel, with no format check.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class OrderUserInfoModel implements Serializable{

    private String userTel;

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}

/*
 * Serializable gift voucher data holding a place of use and a voucher id.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderShopReceiveModel implements Serializable {

    private String workplace; //到店礼礼券使用地点

    private String RecId;//礼券id

    public String getRecId() {
        // A null id is replaced with an empty string and stored, so this getter never returns
        // null.
        if (RecId == null) {
            RecId = "";
        }
        return RecId;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setRecId(String recId) {
        RecId = recId;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }
}

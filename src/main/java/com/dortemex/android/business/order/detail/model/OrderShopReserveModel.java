/*
 * Serializable shop reservation record with a reservation time, a RecId and a PKID, all strings.
 * Each getter returns its value exactly as set, or null if it was never set.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderShopReserveModel implements Serializable {

    private String ShopReserveTime;

    private String RecId;

    private String PKID;

    public String getPKID() {
        return PKID;
    }

    public String getRecId() {
        return RecId;
    }

    public String getShopReserveTime() {
        return ShopReserveTime;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public void setRecId(String recId) {
        RecId = recId;
    }

    public void setShopReserveTime(String shopReserveTime) {
        ShopReserveTime = shopReserveTime;
    }
}

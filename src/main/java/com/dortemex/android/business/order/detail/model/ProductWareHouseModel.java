/*
 * Carries a warehouse name, a tip text and a needed delivery count as a Serializable bean with
 * plain accessors.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

/**
 * 商品库存
 */
public class ProductWareHouseModel implements Serializable {

    /**
     * A primitive int, so it reads as 0 until setNeedDeliveryNum runs. No range check stops a
     * negative count.
     */
    private int NeedDeliveryNum;
    private String Tips;
    private String WarehouseName;

    public int getNeedDeliveryNum() {
        return NeedDeliveryNum;
    }

    public void setNeedDeliveryNum(int NeedDeliveryNum) {
        this.NeedDeliveryNum = NeedDeliveryNum;
    }

    public String getTips() {
        return Tips;
    }

    public void setTips(String Tips) {
        this.Tips = Tips;
    }

    public String getWarehouseName() {
        return WarehouseName;
    }

    public void setWarehouseName(String WarehouseName) {
        this.WarehouseName = WarehouseName;
    }
}

/*
 * Serializable bean that describes warehouse stock. It holds a warehouse name, an int stock type,
 * a delivery count kept as a String, and a tip title, a tip description and a tip list, all read
 * and set through plain accessors.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.List;

public class BYWareHouseModel implements Serializable {
    /**
     * Stored as a String, so any arithmetic on the count needs parsing by the caller.
     */
    private String NeedDeliveryNum;
    private int StockType;
    private String TipDescription;
    private String TipTitle;
    private List<String> Tips;
    private String WarehouseName;

    public String getNeedDeliveryNum() {
        return NeedDeliveryNum;
    }

    public int getStockType() {
        return StockType;
    }

    public String getTipDescription() {
        return TipDescription;
    }

    public String getTipTitle() {
        return TipTitle;
    }

    /**
     * Returns the field as it is; nothing creates an empty list, so this can be null.
     */
    public List<String> getTips() {
        return Tips;
    }

    public String getWarehouseName() {
        return WarehouseName;
    }

    public void setNeedDeliveryNum(String NeedDeliveryNum) {
        this.NeedDeliveryNum = NeedDeliveryNum;
    }

    public void setStockType(int StockType) {
        this.StockType = StockType;
    }

    public void setTipDescription(String TipDescription) {
        this.TipDescription = TipDescription;
    }

    public void setTipTitle(String TipTitle) {
        this.TipTitle = TipTitle;
    }

    public void setTips(List<String> Tips) {
        this.Tips = Tips;
    }

    public void setWarehouseName(String WarehouseName) {
        this.WarehouseName = WarehouseName;
    }


}

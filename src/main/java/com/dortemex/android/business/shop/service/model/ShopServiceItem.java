/*
 * Data holder for one shop service: its name, id fields, settlement type and parameter, and sale
 * price. needShowSalePrice derives whether the price is displayed from the settlement fields
 * alone.
 */
package com.dortemex.android.business.shop.service.model;

import android.text.TextUtils;

import com.dortemex.android.lib.util.ObjectUtil;

public class ShopServiceItem {
    int pkid;
    String serviceName;
    String servicePID;
    String settlementType;
    String settlementParam;
    /**
     * Kept as a string and never parsed to a number here.
     */
    String salePrice;

    public int getPkid() {
        return pkid;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServicePID() {
        return servicePID;
    }

    public String getSettlementParam() {
        return settlementParam;
    }

    public String getSettlementType() {
        return settlementType;
    }

    /**
     * settlementParam 有值，且结算类型为 SETTLEMENT_PRICE 或 SUBCOMMISSION_PRICE 时显示售价
     */
    public boolean needShowSalePrice() {
        // The type must match one of the two constants exactly, case included. TextUtils.equals
        // makes a null type compare as unequal instead of throwing. For example, type
        // "SETTLEMENT_PRICE" with a param that passes checkNotNull gives true, and type "OTHER"
        // gives false.
        return ObjectUtil.checkNotNull(settlementParam)
                && (TextUtils.equals("SETTLEMENT_PRICE", settlementType)
                || TextUtils.equals("SUBCOMMISSION_PRICE", settlementType));
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServicePID(String servicePID) {
        this.servicePID = servicePID;
    }

    public void setSettlementParam(String settlementParam) {
        this.settlementParam = settlementParam;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

}

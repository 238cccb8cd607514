/*
 * Carries extra display data for an order: flags for detail access, settlement status and shop
 * warehouse, plus count, money, tag and status text. Every value is stored and returned unchanged
 * through accessors.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class OrderExtendInfo implements Serializable {

    /**
     * canCheckDetails : true
     * newSettlementStatus : true
     * totalItemCount : 15
     * settlementMoney : ￥0.40
     * isShopWareHouse : true
     * orderTag : 2
     * showStatusValue : 配送中
     */

    private boolean canCheckDetails;
    private boolean newSettlementStatus;
    /**
     * The count and money arrive as preformatted text, as in the samples 15 and a
     * currency-prefixed 0.40, so no arithmetic or rounding is done here.
     */
    private String totalItemCount;
    private String settlementMoney;
    /**
     * Exposed as getIsShopWareHouse/setIsShopWareHouse rather than an is-prefixed getter;
     * OrderInfoModel keeps a field of the same name as an int, so moving values between the two
     * needs an explicit mapping.
     */
    private boolean isShopWareHouse;
    private String orderTag;
    private String showStatusValue;

    public boolean getIsShopWareHouse() {
        return isShopWareHouse;
    }

    public String getOrderTag() {
        return orderTag;
    }

    public String getSettlementMoney() {
        return settlementMoney;
    }

    public String getShowStatusValue() {
        return showStatusValue;
    }

    public String getTotalItemCount() {
        return totalItemCount;
    }

    public boolean isCanCheckDetails() {
        return canCheckDetails;
    }

    public boolean isNewSettlementStatus() {
        return newSettlementStatus;
    }

    public void setCanCheckDetails(boolean canCheckDetails) {
        this.canCheckDetails = canCheckDetails;
    }

    public void setIsShopWareHouse(boolean isShopWareHouse) {
        this.isShopWareHouse = isShopWareHouse;
    }

    public void setNewSettlementStatus(boolean newSettlementStatus) {
        this.newSettlementStatus = newSettlementStatus;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }

    public void setSettlementMoney(String settlementMoney) {
        this.settlementMoney = settlementMoney;
    }

    public void setShowStatusValue(String showStatusValue) {
        this.showStatusValue = showStatusValue;
    }

    public void setTotalItemCount(String totalItemCount) {
        this.totalItemCount = totalItemCount;
    }
}

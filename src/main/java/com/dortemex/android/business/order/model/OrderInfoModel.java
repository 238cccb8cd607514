/*
 * Summarizes one order for a listing: ids, number, date, status, money, shop and car, plus its
 * item lines and tag list. Most values are kept as strings exactly as received. The only getter
 * with logic is getOrderItems, which replaces a missing list with an empty one so callers can
 * iterate without a null check.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInfoModel implements Serializable {
    private String currency;
    /**
     * Several fields keep a leading capital; Java serialization records field names, so renaming
     * one breaks reading instances stored under the old name.
     */
    private String DeliveryCode;
    private String installShopName;
    /**
     * Held as an int, unlike the boolean of the same name in OrderExtendInfo.
     */
    private int IsShopWareHouse;
    private OrderCar orderCar;
    private String OrderDateTime;
    private String OrderId;
    private List<OrderItemModel> OrderItems;
    private String OrderNo;
    private String orderSubmitor;
    private String OrderTag;
    private String ShowStatus;
    private String ShowStatusValue;
    /**
     * Money is text, so sums or comparisons need parsing first; the currency sits in its own
     * field.
     */
    private String SumMoney;
    private List<OrderExtendTagItemModel> tagList;
    private String TotalItemCount;
    /**
     * totalNum is an int while TotalItemCount is a string; nothing here keeps the two in
     * agreement.
     */
    private int totalNum;

    public String getCurrency() {
        return currency;
    }

    public String getDeliveryCode() {
        return DeliveryCode;
    }

    public String getInstallShopName() {
        return installShopName;
    }

    public int getIsShopWareHouse() {
        return IsShopWareHouse;
    }

    public OrderCar getOrderCar() {
        return orderCar;
    }

    public String getOrderDateTime() {
        return OrderDateTime;
    }

    public String getOrderId() {
        return OrderId;
    }

    public List<OrderItemModel> getOrderItems() {
        // The new ArrayList is stored in the field, so items added to the returned list stay with
        // this order; after setOrderItems(null), the next call again yields a fresh empty list.
        if (OrderItems == null) {
            OrderItems = new ArrayList<>();
        }
        return OrderItems;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getOrderSubmitor() {
        return orderSubmitor;
    }

    public String getOrderTag() {
        return OrderTag;
    }

    public String getShowStatus() {
        return ShowStatus;
    }

    public String getShowStatusValue() {
        return ShowStatusValue;
    }

    public String getSumMoney() {
        return SumMoney;
    }

    /**
     * Unlike getOrderItems, this returns null when no tag list was set.
     */
    public List<OrderExtendTagItemModel> getTagList() {
        return tagList;
    }

    public String getTotalItemCount() {
        return TotalItemCount;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeliveryCode(String deliveryCode) {
        DeliveryCode = deliveryCode;
    }

    public void setInstallShopName(String installShopName) {
        this.installShopName = installShopName;
    }

    public void setIsShopWareHouse(int isShopWareHouse) {
        IsShopWareHouse = isShopWareHouse;
    }

    public void setOrderCar(OrderCar orderCar) {
        this.orderCar = orderCar;
    }

    public void setOrderDateTime(String orderDateTime) {
        OrderDateTime = orderDateTime;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setOrderItems(List<OrderItemModel> orderItems) {
        OrderItems = orderItems;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public void setOrderSubmitor(String orderSubmitor) {
        this.orderSubmitor = orderSubmitor;
    }

    public void setOrderTag(String orderTag) {
        OrderTag = orderTag;
    }

    public void setShowStatus(String showStatus) {
        ShowStatus = showStatus;
    }

    public void setShowStatusValue(String showStatusValue) {
        ShowStatusValue = showStatusValue;
    }

    public void setSumMoney(String sumMoney) {
        SumMoney = sumMoney;
    }

    public void setTagList(List<OrderExtendTagItemModel> tagList) {
        this.tagList = tagList;
    }

    public void setTotalItemCount(String totalItemCount) {
        TotalItemCount = totalItemCount;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}

/*
 * Mutable data holder for one order: ids, quantity and amount strings, channel, type, status codes
 * with display text, product list, delivery, stock and dispatch state, tags, and several boolean
 * flags. Getters return exactly what the setters stored, and the list setters keep the caller's
 * list, so later edits to that list show through the getter. orderStockEnable starts true, and
 * every other field starts at null, false or 0.
 */
package com.dortemex.android.business.welcome.arrive.model;

import com.dortemex.android.business.welcome.welcoming.model.ProductInfoModel;

import java.util.List;

public class ArriveShopOrderModel {
    private String orderId;
    private String orderNo;
    /**
     * sumNum and sumMoney are strings, so any arithmetic needs parsing by the caller; currency is
     * kept as a separate string.
     */
    private String sumNum;
    private String sumMoney;
    private String currency;
    private String orderChannel;
    private String orderType;
    private String recId;
    /**
     * Each code and its display text, here and for delivery and stock, are set separately, and
     * nothing keeps them consistent.
     */
    private String status;
    private String statusDisplay;
    /**
     * Null until setProductList is called, so readers must check it before iterating.
     */
    private List<ProductInfoModel> productList;


    private String deliveryStatus;
    private String deliveryStatusDisplay;

    /**
     * An int code that defaults to 0, so an unset status cannot be told apart from a real 0.
     */
    private int orderStockStatus;
    private String orderStockStatusDisplay;
    /**
     * The only field with a non-default start value: isOrderStockEnable returns true on a new
     * instance until setOrderStockEnable(false) is called.
     */
    private boolean orderStockEnable = true;

    /**
     * An int code that defaults to 0, and no display text is kept for it.
     */
    private int dispatchStatus;

    private boolean shopWareHouse;
    /**
     * Null until setTags is called; it holds the ArriveShopOrderTagModel entries as given.
     */
    private List<ArriveShopOrderTagModel> tags;
    /**
     * bind, enable, expand and viewOrderStock start false and change only through their setters.
     */
    private boolean bind;


    private boolean enable;
    private boolean expand;
    private boolean viewOrderStock;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getDeliveryStatusDisplay() {
        return deliveryStatusDisplay;
    }

    public int getDispatchStatus() {
        return dispatchStatus;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStockStatus() {
        return orderStockStatus;
    }

    public String getOrderStockStatusDisplay() {
        return orderStockStatusDisplay;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Returns the stored reference, so changes made through it affect this order's own list.
     */
    public List<ProductInfoModel> getProductList() {
        return productList;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public String getSumNum() {
        return sumNum;
    }

    public List<ArriveShopOrderTagModel> getTags() {
        return tags;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isExpand() {
        return expand;
    }

    public boolean isOrderStockEnable() {
        return orderStockEnable;
    }

    public boolean isShopWareHouse() {
        return shopWareHouse;
    }

    public boolean isViewOrderStock() {
        return viewOrderStock;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setDeliveryStatusDisplay(String deliveryStatusDisplay) {
        this.deliveryStatusDisplay = deliveryStatusDisplay;
    }

    public void setDispatchStatus(int dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStockEnable(boolean orderStockEnable) {
        this.orderStockEnable = orderStockEnable;
    }

    public void setOrderStockStatus(int orderStockStatus) {
        this.orderStockStatus = orderStockStatus;
    }

    public void setOrderStockStatusDisplay(String orderStockStatusDisplay) {
        this.orderStockStatusDisplay = orderStockStatusDisplay;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setProductList(List<ProductInfoModel> productList) {
        this.productList = productList;
    }

    public void setShopWareHouse(boolean shopWareHouse) {
        this.shopWareHouse = shopWareHouse;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }

    public void setTags(List<ArriveShopOrderTagModel> tags) {
        this.tags = tags;
    }

    public void setViewOrderStock(boolean viewOrderStock) {
        this.viewOrderStock = viewOrderStock;
    }
}

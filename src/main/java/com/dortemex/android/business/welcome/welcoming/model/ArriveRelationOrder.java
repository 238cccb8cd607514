package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;
import java.util.List;

public class ArriveRelationOrder implements Serializable {

    private String bindWarning;
    private List<String> bindWarnings;
    private String cannotBindReason;
    private String deliveryStatusDisplay;
    private int dispatchStatus;
    private String dispatchStatusDisplay;
    private String orderChannel;
    private String orderId;
    private String orderNo;
    private String orderStockStatusDisplay;
    private String orderType;
    private List<ProductInfoModel> productList;
    private String relatedOrderNo;
    private String serviceCode;
    private String serviceCodeChannel;
    private String statusDisplay;
    private boolean canBind;
    private boolean expand;
    private boolean shopWareHouse;
    private boolean verifyOrder;
    private boolean viewOrderStock;

    public String getBindWarning() {
        return bindWarning;
    }

    public void setBindWarning(String bindWarning) {
        this.bindWarning = bindWarning;
    }

    public List<String> getBindWarnings() {
        return bindWarnings;
    }

    public void setBindWarnings(List<String> bindWarnings) {
        this.bindWarnings = bindWarnings;
    }

    public String getCannotBindReason() {
        return cannotBindReason;
    }

    public void setCannotBindReason(String cannotBindReason) {
        this.cannotBindReason = cannotBindReason;
    }

    public String getDeliveryStatusDisplay() {
        return deliveryStatusDisplay;
    }

    public void setDeliveryStatusDisplay(String deliveryStatusDisplay) {
        this.deliveryStatusDisplay = deliveryStatusDisplay;
    }

    public int getDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(int dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public String getDispatchStatusDisplay() {
        return dispatchStatusDisplay;
    }

    public void setDispatchStatusDisplay(String dispatchStatusDisplay) {
        this.dispatchStatusDisplay = dispatchStatusDisplay;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStockStatusDisplay() {
        return orderStockStatusDisplay;
    }

    public void setOrderStockStatusDisplay(String orderStockStatusDisplay) {
        this.orderStockStatusDisplay = orderStockStatusDisplay;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<ProductInfoModel> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfoModel> productList) {
        this.productList = productList;
    }

    public String getRelatedOrderNo() {
        return relatedOrderNo;
    }

    public void setRelatedOrderNo(String relatedOrderNo) {
        this.relatedOrderNo = relatedOrderNo;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceCodeChannel() {
        return serviceCodeChannel;
    }

    public void setServiceCodeChannel(String serviceCodeChannel) {
        this.serviceCodeChannel = serviceCodeChannel;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    public boolean isCanBind() {
        return canBind;
    }

    public void setCanBind(boolean canBind) {
        this.canBind = canBind;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isShopWareHouse() {
        return shopWareHouse;
    }

    public void setShopWareHouse(boolean shopWareHouse) {
        this.shopWareHouse = shopWareHouse;
    }

    public boolean isVerifyOrder() {
        return verifyOrder;
    }

    public void setVerifyOrder(boolean verifyOrder) {
        this.verifyOrder = verifyOrder;
    }

    public boolean isViewOrderStock() {
        return viewOrderStock;
    }

    public void setViewOrderStock(boolean viewOrderStock) {
        this.viewOrderStock = viewOrderStock;
    }
}

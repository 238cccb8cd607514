/*
 * Serializable bean for one order shown during arrival verification: order id and number, a button
 * label, a link, an option status, a show level and the order's products. Each field has only a
 * plain getter and setter.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveShopVerifyOrderInfoModel implements Serializable {
    private String buttonName;
    /**
     * Kept as a String, like showLevel, so any numeric comparison requires parsing by the caller.
     */
    private String optionStatus;
    private String orderId;
    private String orderNo;
    /**
     * Stays null until setProductList is called; the getter returns this same reference, not a
     * copy or an empty list.
     */
    private List<ArriveShopOrderProductModel> productList;
    private String showLevel;
    private String url;

    public String getButtonName() {
        return buttonName;
    }

    public String getOptionStatus() {
        return optionStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Callers must check for null before iterating, since nothing here substitutes an empty list.
     */
    public List<ArriveShopOrderProductModel> getProductList() {
        return productList;
    }

    public String getShowLevel() {
        return showLevel;
    }

    public String getUrl() {
        return url;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setOptionStatus(String optionStatus) {
        this.optionStatus = optionStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductList(List<ArriveShopOrderProductModel> productList) {
        this.productList = productList;
    }

    public void setShowLevel(String showLevel) {
        this.showLevel = showLevel;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Serializable summary of one order in the payment flow: ids, status Strings, an amount and lists
 * of staff, notices, tags and products. Getters and setters only; installed defaults to false and
 * everything else to null.
 */
package com.dortemex.android.business.order.washCar.model;

import java.io.Serializable;
import java.util.List;

public class OrderPaymentInfoModel implements Serializable {

    /**
     * A String here, while OrderCorrelationItemInfoModel uses a boolean bind, so the two cannot be
     * assigned directly.
     */
    private String bind;
    private String dispatchStatus;
    /**
     * A primitive, so an absent value reads as false.
     */
    private boolean installed;
    private String orderId;
    private String orderNo;
    private String payStatus;
    /**
     * The amount is kept as text; totals must be parsed first and must handle null or malformed
     * values.
     */
    private String sumMoney;
    /**
     * Lists are stored by reference without copying and may be null when never set.
     */
    private List<String> employeeList;
    private List<OrderTagsModel> notices;
    private List<OrderTagsModel> tags;
    private List<ProductListInfoModel> productList;

    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(String dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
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

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public List<String> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<String> employeeList) {
        this.employeeList = employeeList;
    }

    public List<OrderTagsModel> getNotices() {
        return notices;
    }

    public void setNotices(List<OrderTagsModel> notices) {
        this.notices = notices;
    }

    public List<OrderTagsModel> getTags() {
        return tags;
    }

    public void setTags(List<OrderTagsModel> tags) {
        this.tags = tags;
    }

    public List<ProductListInfoModel> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListInfoModel> productList) {
        this.productList = productList;
    }
}

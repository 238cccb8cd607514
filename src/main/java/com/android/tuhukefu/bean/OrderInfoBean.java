/*
 * Carries one order's display data as twelve private fields, each with a getter and a setter, and
 * no other logic. Every value except payToCpDate is a String, so the amount in sumMoney and the
 * date in orderDatetime stay as text, and nothing here parses or validates them. The fields have
 * no serialization annotations, so any reflection-based mapping uses these field names as they
 * stand.
 */
package com.android.tuhukefu.bean;

public class OrderInfoBean extends BaseBean {

    private String commodityName;
    /**
     * Kept as text, so callers must parse it before doing any arithmetic with it.
     */
    private String sumMoney;
    private String orderNo;
    private String title;
    private String commodityUrl;
    private String orderInfoUrl;
    private String appUrl;
    private String itemImgUrl;
    private String status;
    /**
     * Text form of the order time, separate from the numeric payToCpDate; nothing here keeps the
     * two consistent.
     */
    private String orderDatetime;
    private String orderId;
    /**
     * The only numeric field; it stays 0 when it is never set.
     */
    private long payToCpDate;

    public String getAppUrl() {
        return appUrl;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityUrl() {
        return commodityUrl;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public String getOrderDatetime() {
        return orderDatetime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderInfoUrl() {
        return orderInfoUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getPayToCpDate() {
        return payToCpDate;
    }

    public String getStatus() {
        return status;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public String getTitle() {
        return title;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public void setOrderDatetime(String orderDatetime) {
        this.orderDatetime = orderDatetime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInfoUrl(String orderInfoUrl) {
        this.orderInfoUrl = orderInfoUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayToCpDate(long payToCpDate) {
        this.payToCpDate = payToCpDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

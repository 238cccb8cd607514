/*
 * Describes one order within a merged-payment batch: its identity, payment method, money figures,
 * product lines and a selection flag. Only equals has logic; it makes two instances equal when
 * their orderNo values match. List operations such as contains, indexOf and remove therefore find
 * an order by number rather than by identity. Every other member is a plain getter or setter that
 * stores its value unchecked.
 */
package com.dortemex.android.business.order.detail.model;

import java.util.List;

public class MergePayOrder {

    /**
     * Null until set; the getter hands back the stored reference itself.
     */
    private List<String> serviceNameList;

    /**
     * The checked flag and the int checkedStatus are separate fields, and neither setter updates
     * the other.
     */
    private boolean checked;
    private int checkedStatus;
    private String msg;
    private String orderNo;
    private String rootOrderId;
    private String payMothed;//WeChat：微信，ICP：爱车积分,'，'Alipay：支付宝', 'mobilePay',混合支付
    private String serviceName;
    private String employeeName;
    private String userTel;

    private String orderId;
    private String orderChannel;
    private String batchStatus;
    private String currency;
    private String userID;
    private double promotionMoney;
    private double shippingMoney;
    /**
     * Product lines of this order, held by reference and null until set.
     */
    private List<OrderProductItem> productList;

    /**
     * The total and paid amounts are independent doubles; nothing here computes one from the other
     * or from productList.
     */
    private double sumMoney;
    private double sumPaid;


    /**
     * Equality depends only on orderNo, so two orders numbered "A1" are equal even when their
     * amounts or products differ. orderNo must be non-null on this instance before it is compared
     * with another MergePayOrder, because it is dereferenced directly.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MergePayOrder) {
            MergePayOrder mergePayOrder = (MergePayOrder) obj;
            return getOrderNo().equals(mergePayOrder.getOrderNo());
        }
        // Reached for null or any other type; Object.equals compares references, so null gives
        // false.
        return super.equals(obj);
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public int getCheckedStatus() {
        return checkedStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getMsg() {
        return msg;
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

    public String getPayMothed() {
        return payMothed;
    }

    public List<OrderProductItem> getProductList() {
        return productList;
    }

    public double getPromotionMoney() {
        return promotionMoney;
    }

    public String getRootOrderId() {
        return rootOrderId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public List<String> getServiceNameList() {
        return serviceNameList;
    }

    public double getShippingMoney() {
        return shippingMoney;
    }

    public double getSumMoney() {
        return sumMoney;
    }

    public double getSumPaid() {
        return sumPaid;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserTel() {
        return userTel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCheckedStatus(int checkedStatus) {
        this.checkedStatus = checkedStatus;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public void setPayMothed(String payMothed) {
        this.payMothed = payMothed;
    }

    public void setProductList(List<OrderProductItem> productList) {
        this.productList = productList;
    }

    public void setPromotionMoney(double promotionMoney) {
        this.promotionMoney = promotionMoney;
    }

    public void setRootOrderId(String rootOrderId) {
        this.rootOrderId = rootOrderId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceNameList(List<String> serviceNameList) {
        this.serviceNameList = serviceNameList;
    }

    public void setShippingMoney(double shippingMoney) {
        this.shippingMoney = shippingMoney;
    }

    public void setSumMoney(double sumMoney) {
        this.sumMoney = sumMoney;
    }

    public void setSumPaid(double sumPaid) {
        this.sumPaid = sumPaid;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}

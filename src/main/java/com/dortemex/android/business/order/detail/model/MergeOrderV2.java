/*
 * Serializable order record for merged-order handling. It carries identifiers, customer and
 * employee details, money amounts, service names and a product list, plus client-side selection
 * fields. Equality rests on the order number alone, so two records with the same OrderNo compare
 * equal whatever their other fields hold.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;
import java.util.List;

public class MergeOrderV2 implements Serializable {

    private String BatchStatus;
    private String EmployeeName;
    private String OrderId;
    private String OrderNo;
    /**
     * The money fields are boxed Long, so an unset amount reads as null rather than 0, and callers
     * that unbox one must check it first.
     */
    private Long SumMoney;
    private String UserTel;
    private List<String> ServiceNameList;
    private String OrderChannel;
    private String ServiceName;
    private Long PromotionMoney;
    private Long SumPaid;
    private String PayMothed;
    private Long ShippingMoney;
    private String UserID;
    /**
     * Null until set; no getter here substitutes an empty list for it.
     */
    private List<TireOrderProductV2> ProductList;
    /**
     * checkedStatus and checked are primitives, so they read 0 and false until set. msg, like the
     * other reference fields, stays null until set.
     */
    private int checkedStatus;
    private boolean checked;
    private String msg;
    private String currency;
    private String rootOrderId;

    public String getBatchStatus() {
        return BatchStatus;
    }

    public int getCheckedStatus() {
        return checkedStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderChannel() {
        return OrderChannel;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getPayMothed() {
        return PayMothed;
    }

    public List<TireOrderProductV2> getProductList() {
        return ProductList;
    }

    public Long getPromotionMoney() {
        return PromotionMoney;
    }

    public String getRootOrderId() {
        return rootOrderId;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public List<String> getServiceNameList() {
        return ServiceNameList;
    }

    public Long getShippingMoney() {
        return ShippingMoney;
    }

    public Long getSumMoney() {
        return SumMoney;
    }

    public Long getSumPaid() {
        return SumPaid;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserTel() {
        return UserTel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBatchStatus(String batchStatus) {
        BatchStatus = batchStatus;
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
        EmployeeName = employeeName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderChannel(String orderChannel) {
        OrderChannel = orderChannel;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public void setPayMothed(String payMothed) {
        PayMothed = payMothed;
    }

    public void setProductList(List<TireOrderProductV2> productList) {
        ProductList = productList;
    }

    public void setPromotionMoney(Long promotionMoney) {
        PromotionMoney = promotionMoney;
    }

    public void setRootOrderId(String rootOrderId) {
        this.rootOrderId = rootOrderId;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public void setServiceNameList(List<String> serviceNameList) {
        ServiceNameList = serviceNameList;
    }

    public void setShippingMoney(Long shippingMoney) {
        ShippingMoney = shippingMoney;
    }

    public void setSumMoney(Long sumMoney) {
        SumMoney = sumMoney;
    }

    public void setSumPaid(Long sumPaid) {
        SumPaid = sumPaid;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }

    /**
     * Compares OrderNo only. For example, two records with OrderNo "A1" but different SumMoney are
     * equal. The receiver's OrderNo must be non-null when obj is a MergeOrderV2, or
     * getOrderNo().equals throws NullPointerException. An object of any other type falls back to
     * identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MergeOrderV2) {
            return this.getOrderNo().equals(((MergeOrderV2) obj).getOrderNo());
        }
        return super.equals(obj);
    }
}

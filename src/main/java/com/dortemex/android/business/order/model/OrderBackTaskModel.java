/*
 * Carries one back-task record tied to an order: order ids and status, a task id and status,
 * timestamps for creation, return, retrieval and cancellation, two amounts, a touSu id and type, a
 * string of after-sale order numbers and a delivery flag. Each private field has one getter and
 * one setter that store and return the value unchanged, with no validation or conversion.
 * Timestamps stay as strings, so callers must do any parsing or ordering of them.
 */
package com.dortemex.android.business.order.model;

public class OrderBackTaskModel {
    private String orderId;
    private String orderBackTaskReturnTime;
    private String orderBackTaskCreateTime;
    /**
     * The task amount is a string while orderMoney is an int, so comparing the two needs this one
     * parsed first; the int amount also cannot hold fractional values.
     */
    private String orderBackTaskMoney;
    /**
     * The int ids and flags here default to 0 when never set, so 0 cannot be told apart from an
     * absent value.
     */
    private int orderBackTaskId;
    private int orderMoney;
    private String orderBackTaskRetrieveTime;
    private String orderCancelTime;
    private String orderNo;
    private String orderStatus;
    private int touSuId;
    private String touSuType;
    /**
     * Kept as one string exactly as supplied; this class does no splitting or parsing of it.
     */
    private String afterSaleOrderNoStr;
    private int callDeliveryFlag;

    public String getAfterSaleOrderNoStr() {
        return afterSaleOrderNoStr;
    }

    public int getCallDeliveryFlag() {
        return callDeliveryFlag;
    }

    public String getOrderBackTaskCreateTime() {
        return orderBackTaskCreateTime;
    }

    public int getOrderBackTaskId() {
        return orderBackTaskId;
    }

    public String getOrderBackTaskMoney() {
        return orderBackTaskMoney;
    }

    public String getOrderBackTaskRetrieveTime() {
        return orderBackTaskRetrieveTime;
    }

    public String getOrderBackTaskReturnTime() {
        return orderBackTaskReturnTime;
    }

    /**
     * Reads orderBackTaskStatus, which is declared at the end of the class; Java lets a method use
     * a field declared later.
     */
    public String getOrderBackTaskStatus() {
        return orderBackTaskStatus;
    }

    public String getOrderCancelTime() {
        return orderCancelTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderMoney() {
        return orderMoney;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getTouSuId() {
        return touSuId;
    }

    public String getTouSuType() {
        return touSuType;
    }

    public void setAfterSaleOrderNoStr(String afterSaleOrderNoStr) {
        this.afterSaleOrderNoStr = afterSaleOrderNoStr;
    }

    public void setCallDeliveryFlag(int callDeliveryFlag) {
        this.callDeliveryFlag = callDeliveryFlag;
    }

    public void setOrderBackTaskCreateTime(String orderBackTaskCreateTime) {
        this.orderBackTaskCreateTime = orderBackTaskCreateTime;
    }

    public void setOrderBackTaskId(int orderBackTaskId) {
        this.orderBackTaskId = orderBackTaskId;
    }

    public void setOrderBackTaskMoney(String orderBackTaskMoney) {
        this.orderBackTaskMoney = orderBackTaskMoney;
    }

    public void setOrderBackTaskRetrieveTime(String orderBackTaskRetrieveTime) {
        this.orderBackTaskRetrieveTime = orderBackTaskRetrieveTime;
    }

    public void setOrderBackTaskReturnTime(String orderBackTaskReturnTime) {
        this.orderBackTaskReturnTime = orderBackTaskReturnTime;
    }

    public void setOrderBackTaskStatus(String orderBackTaskStatus) {
        this.orderBackTaskStatus = orderBackTaskStatus;
    }

    public void setOrderCancelTime(String orderCancelTime) {
        this.orderCancelTime = orderCancelTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderMoney(int orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setTouSuId(int touSuId) {
        this.touSuId = touSuId;
    }

    public void setTouSuType(String touSuType) {
        this.touSuType = touSuType;
    }

    private String orderBackTaskStatus;
}

/*
 * Represents one return task row with its order: ids, number, status text, money, several time
 * strings and the list of returned products. Two boolean flags, isCheck and isSelected, are kept
 * separately and can be set from outside, so callers can mark rows on the data object itself.
 * Plain accessors store and return every value unchanged.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.List;

public class ResultsModel implements Serializable {

    /**
     * Absent from the sample below and independent of isSelected; setting one never changes the
     * other.
     */
    private boolean isCheck;

    /**
     * orderBackTaskId : 146
     * orderId : 1
     * orderCancelTime :
     * orderBackTaskMoney : 328
     * orderBackTaskStatus : 待创建
     * orderStatus : 售后中
     * orderMoney : 6275
     * isSelected : true
     */

    private int orderBackTaskId;
    private int orderId;
    private String orderNo;
    /**
     * The time fields are plain strings and may be empty, as the blank orderCancelTime sample
     * shows; nothing here parses or orders them.
     */
    private String orderCancelTime;
    private String orderBackTaskCreateTime;
    private String orderBackTaskReturnTime;
    private String orderBackTaskRetrieveTime;
    /**
     * Both amounts are ints, as in the samples 328 and 6275, so they hold whole values only; this
     * class does not fix their unit.
     */
    private int orderBackTaskMoney;
    private String orderBackTaskStatus;
    private String orderStatus;
    private int orderMoney;
    private boolean isSelected;
    /**
     * Null until set; each entry is one product of this task, and the getter returns this same
     * list object.
     */
    private List<OrderBackProductsModel> orderBackProducts;

    public List<OrderBackProductsModel> getOrderBackProducts() {
        return orderBackProducts;
    }

    public String getOrderBackTaskCreateTime() {
        return orderBackTaskCreateTime;
    }

    public int getOrderBackTaskId() {
        return orderBackTaskId;
    }

    public int getOrderBackTaskMoney() {
        return orderBackTaskMoney;
    }

    public String getOrderBackTaskRetrieveTime() {
        return orderBackTaskRetrieveTime;
    }

    public String getOrderBackTaskReturnTime() {
        return orderBackTaskReturnTime;
    }

    public String getOrderBackTaskStatus() {
        return orderBackTaskStatus;
    }

    public String getOrderCancelTime() {
        return orderCancelTime;
    }

    public int getOrderId() {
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

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Under JavaBeans naming, the setCheck/isCheck pair exposes a property named check rather than
     * isCheck; the same holds for selected.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setOrderBackProducts(List<OrderBackProductsModel> orderBackProducts) {
        this.orderBackProducts = orderBackProducts;
    }

    public void setOrderBackTaskCreateTime(String orderBackTaskCreateTime) {
        this.orderBackTaskCreateTime = orderBackTaskCreateTime;
    }

    public void setOrderBackTaskId(int orderBackTaskId) {
        this.orderBackTaskId = orderBackTaskId;
    }

    public void setOrderBackTaskMoney(int orderBackTaskMoney) {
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

    public void setOrderId(int orderId) {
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

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

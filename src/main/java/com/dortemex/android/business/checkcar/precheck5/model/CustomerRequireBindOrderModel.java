/*
 * Serializable data holder for one order bound to a customer requirement: its order id and number,
 * a numeric bind type, a numeric dispatch status with its display text, a list of employee strings
 * and a list of product models. Instances sit inside the bindOrderList of
 * CustomerRequireItemModel, and the fields are only set and read through plain accessors with no
 * checks.
 */
package com.dortemex.android.business.checkcar.precheck5.model;

import java.io.Serializable;
import java.util.List;

public class CustomerRequireBindOrderModel implements Serializable {

    private int bindType;
    private int dispatchStatus;
    /**
     * Display text for dispatchStatus; the setters do not keep the two in step, so code that fills
     * one should fill the other.
     */
    private String dispatchStatusDisplay;
    private String orderId;
    private String orderNo;
    /**
     * Both lists are stored and returned as the same reference, with no copy, so changes made
     * through a getter's result alter this object; each stays null until set.
     */
    private List<String> employeeList;
    private List<CustomerRequireBindOrderProductModel> productList;

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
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

    public List<String> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<String> employeeList) {
        this.employeeList = employeeList;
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

    public List<CustomerRequireBindOrderProductModel> getProductList() {
        return productList;
    }

    public void setProductList(List<CustomerRequireBindOrderProductModel> productList) {
        this.productList = productList;
    }

}

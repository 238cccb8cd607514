/*
 * One work order within the arrival progress data: its id and number, dispatch and pay status as
 * strings, a list of employee strings, a product list, a bind flag, and two lists of the same
 * notice-tag model, tags and notices. It has plain accessors only, and every list is returned as
 * stored, null included.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveShopOrderInfoModel implements Serializable {
    private String dispatchStatus;
    private List<String> employeeList;
    private String payStatus;
    private List<ArriveShopOrderProductModel> productList;
    /**
     * orderNo and orderId are separate strings; nothing here derives one from the other or checks
     * that they match.
     */
    private String orderNo;
    private String orderId;
    /**
     * Reads false when never set.
     */
    private boolean bind;
    /**
     * tags and notices share ArriveShopOrderNoticeTagModel but are separate lists with their own
     * accessors; filling one leaves the other untouched.
     */
    private List<ArriveShopOrderNoticeTagModel> tags;

    public List<ArriveShopOrderNoticeTagModel> getNotices() {
        return notices;
    }

    public void setNotices(List<ArriveShopOrderNoticeTagModel> notices) {
        this.notices = notices;
    }

    /**
     * Declared below its accessors. Java fields are visible throughout the class, so this position
     * does not matter.
     */
    private List<ArriveShopOrderNoticeTagModel> notices;

    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public List<String> getEmployeeList() {
        return employeeList;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public List<ArriveShopOrderProductModel> getProductList() {
        return productList;
    }

    public List<ArriveShopOrderNoticeTagModel> getTags() {
        return tags;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public void setDispatchStatus(String dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public void setEmployeeList(List<String> employeeList) {
        this.employeeList = employeeList;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setProductList(List<ArriveShopOrderProductModel> productList) {
        this.productList = productList;
    }

    public void setTags(List<ArriveShopOrderNoticeTagModel> tags) {
        this.tags = tags;
    }
}

/*
 * Serializable holder for the details of one on-site service order: order id, service name, a
 * technician name, a service-flow link with its message, the accept type, an expected date, time
 * and description, a raw and a display address, and a list of remarks. Every value is a string
 * except the today flag and the remark list. No field is derived from another, and address and
 * addressShow are set independently, so keeping them consistent falls to whoever sets them.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class OnSiteRecordDetail implements Serializable {
    private String orderId;
    private String techName;
    private String serviceFlowUrl;
    private String serviceFlowMsg;
    private String serviceName;
    /**
     * Accessors are named getIsTodayOrder and setIsTodayOrder rather than isTodayOrder, so callers
     * must use those names; defaults to false.
     */
    private boolean isTodayOrder;
    private String acceptType;
    /**
     * Date and time are separate strings with no format checked here.
     */
    private String expectDate;
    private String expectTime;
    private String address;
    private String addressShow;
    private String expectDesc;
    /**
     * Held by reference: getRemarkList returns the same list object that was set, so changes made
     * through either side show in both; null until set.
     */
    private List<RemarkInfoModel> remarkList;

    public String getAcceptType() {
        return acceptType;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressShow() {
        return addressShow;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public String getExpectDesc() {
        return expectDesc;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public List<RemarkInfoModel> getRemarkList() {
        return remarkList;
    }

    public boolean getIsTodayOrder() {
        return isTodayOrder;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getServiceFlowMsg() {
        return serviceFlowMsg;
    }

    public String getServiceFlowUrl() {
        return serviceFlowUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTechName() {
        return techName;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressShow(String addressShow) {
        this.addressShow = addressShow;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public void setExpectDesc(String expectDesc) {
        this.expectDesc = expectDesc;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public void setRemarkList(List<RemarkInfoModel> remarkList) {
        this.remarkList = remarkList;
    }

    public void setIsTodayOrder(boolean isTodayOrder) {
        this.isTodayOrder = isTodayOrder;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServiceFlowMsg(String serviceFlowMsg) {
        this.serviceFlowMsg = serviceFlowMsg;
    }

    public void setServiceFlowUrl(String serviceFlowUrl) {
        this.serviceFlowUrl = serviceFlowUrl;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTechName(String techName) {
        this.techName = techName;
    }
}

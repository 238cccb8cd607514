package com.dortemex.android.business.order.service.model;

import com.dortemex.android.business.welcome.verifycode.model.DialogShowModel;

import java.io.Serializable;

public class ServiceCodeInfo implements Serializable {
    private String orderId;
    private String serviceId;
    private String bizCodeValue;
    private String serviceCode;
    private String channelValue;
    private String statusName;
    private String phoneNo;
    private String serviceName;
    private String userName;
    private String carInfo;
    private boolean vip;
    private String remark;
    private DialogShowModel dialogModel;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getBizCodeValue() {
        return bizCodeValue;
    }

    public void setBizCodeValue(String bizCodeValue) {
        this.bizCodeValue = bizCodeValue;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getChannelValue() {
        return channelValue;
    }

    public void setChannelValue(String channelValue) {
        this.channelValue = channelValue;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public DialogShowModel getDialogModel() {
        return dialogModel;
    }

    public void setDialogModel(DialogShowModel dialogModel) {
        this.dialogModel = dialogModel;
    }
}

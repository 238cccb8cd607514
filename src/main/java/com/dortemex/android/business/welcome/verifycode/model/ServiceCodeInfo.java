package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

public class ServiceCodeInfo implements Serializable {

    private DialogShowModel dialogModel;
    private String orderId;
    private String remark;
    private String serviceCode;
    private String userName;

    public DialogShowModel getDialogModel() {
        return dialogModel;
    }

    public void setDialogModel(DialogShowModel dialogModel) {
        this.dialogModel = dialogModel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;
import java.util.List;

public class VerifyCodeOddRecordModel implements Serializable {

    private VerifyCodeOddStatusModel auditStatus;
    private String carPlate;
    private String createdTime;
    private String number;
    private String orderNo;
    private List<VerifyCodeImg> photos;
    private String serviceCode;

    public VerifyCodeOddStatusModel getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(VerifyCodeOddStatusModel auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public List<VerifyCodeImg> getPhotos() {
        return photos;
    }

    public void setPhotos(List<VerifyCodeImg> photos) {
        this.photos = photos;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
}

/*
 * Mutable record of one store arrival: customer, plate, order references, times, status, remark,
 * seat and service-type strings, each with a getter and setter that store and return the value
 * unchanged. Every field is a String that starts at null, and no method validates, parses or
 * cross-checks values, so readers must handle null for anything never set.
 */
package com.dortemex.android.business.welcome.arrive.model;

public class ArriveRecordModel{
    /**
     * PKID and recID are separate identifiers, and nothing here derives one from the other.
     */
    private String PKID;
    private String recID;
    private String userID;
    private String userName;
    private String userTel;
    /**
     * Held independently of userTel, so setting one never changes the other.
     */
    private String userTelValue;
    private String receiveBy;//接待人
    private String carPlate;
    private String orderNo;
    /**
     * Times are kept as plain strings, so their format is whatever the setter received.
     */
    private String reserveTime;
    private String inTime;//到店时间
    private String status;
    private String remark;
    private String repairSeat;
    private String orderID;
    private String serviceType;

    /**
     * These four are set independently of PKID and serviceType, and no method keeps them in step.
     */
    private String firstPkid;
    private String secondPkid;
    private String thirdPkid;
    private String firstServiceType;

    public String getCarPlate() {
        return carPlate;
    }

    public String getFirstPkid() {
        return firstPkid;
    }

    public String getFirstServiceType() {
        return firstServiceType;
    }

    public String getInTime() {
        return inTime;
    }

    /**
     * orderID and orderNo are stored separately, and neither is derived from the other.
     */
    public String getOrderID() {
        return orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPKID() {
        return PKID;
    }

    public String getRecID() {
        return recID;
    }

    public String getReceiveBy() {
        return receiveBy;
    }

    public String getRemark() {
        return remark;
    }

    public String getRepairSeat() {
        return repairSeat;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public String getSecondPkid() {
        return secondPkid;
    }

    /**
     * serviceType is read and written only through getSeviceType and setSeviceType, so callers
     * must use those names.
     */
    public String getSeviceType() {
        return serviceType;
    }

    public String getStatus() {
        return status;
    }

    public String getThirdPkid() {
        return thirdPkid;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getUserTelValue() {
        return userTelValue;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setFirstPkid(String firstPkid) {
        this.firstPkid = firstPkid;
    }

    public void setFirstServiceType(String firstServiceType) {
        this.firstServiceType = firstServiceType;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public void setRecID(String recID) {
        this.recID = recID;
    }

    public void setReceiveBy(String receiveBy) {
        this.receiveBy = receiveBy;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepairSeat(String repairSeat) {
        this.repairSeat = repairSeat;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public void setSecondPkid(String secondPkid) {
        this.secondPkid = secondPkid;
    }

    public void setSeviceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThirdPkid(String thirdPkid) {
        this.thirdPkid = thirdPkid;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setUserTelValue(String userTelValue) {
        this.userTelValue = userTelValue;
    }
}

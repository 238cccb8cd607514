/*
 * Serializable bean carrying the customer, car and visit fields of an arrival record, all kept as
 * raw Strings. It has no logic: each getter returns its field as stored, and each setter
 * overwrites it without trimming, parsing or validation. No serialVersionUID is declared, so the
 * JVM computes one from the class shape; adding, removing or renaming a field changes it, and
 * instances serialized before the change will no longer load.
 */
package com.dortemex.android.business.order.washCar.model;

import java.io.Serializable;

public class OrderArriveCustomerBaseInfo implements Serializable {

    /**
     * Every field is a String that defaults to null, so any getter may return null until its
     * setter has run.
     */
    private String carBrand;
    private String carBrandUrl;
    /**
     * carId and vehicleId are independent fields; nothing here keeps them consistent, so setting
     * one leaves the other as it was.
     */
    private String carId;
    private String carPlate;
    private String carProperties;
    private String carType;
    /**
     * The three check ids are separate fields with no ordering rule, so a later one can be set
     * while an earlier one is still null.
     */
    private String checkFirstId;
    private String checkSecondId;
    private String checkThirdId;
    private String enterprise;
    /**
     * Held as text with no format enforced; callers that need a time must parse it and handle null
     * or malformed values.
     */
    private String inTime;
    private String nian;
    private String paiLiang;
    private String recId;
    private String salesName;
    private String shopId;
    private String status;
    private String tid;
    /**
     * Kept as a String rather than a number, so arithmetic or comparison needs parsing first;
     * comparing as strings puts "900" after "1200".
     */
    private String totalMileage;
    private String userId;
    private String userName;
    /**
     * userNameCry and userTelCry are stored separately from userName and userTel; the class never
     * derives one from the other, so each pair must be set on its own.
     */
    private String userNameCry;
    private String userTel;
    private String userTelCry;
    private String userType;
    private String vehicle;
    private String vehicleId;
    private String vinCode;

    /**
     * Returns the stored reference as is, which may be null.
     */
    public String getCarBrand() {
        return carBrand;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getCarProperties() {
        return carProperties;
    }

    public String getCarType() {
        return carType;
    }

    public String getCheckFirstId() {
        return checkFirstId;
    }

    public String getCheckSecondId() {
        return checkSecondId;
    }

    public String getCheckThirdId() {
        return checkThirdId;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getInTime() {
        return inTime;
    }

    public String getNian() {
        return nian;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public String getRecId() {
        return recId;
    }

    public String getSalesName() {
        return salesName;
    }

    public String getShopId() {
        return shopId;
    }

    public String getStatus() {
        return status;
    }

    public String getTid() {
        return tid;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNameCry() {
        return userNameCry;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getUserTelCry() {
        return userTelCry;
    }

    public String getUserType() {
        return userType;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVinCode() {
        return vinCode;
    }

    /**
     * Stores the value as given; the last call wins.
     */
    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setCarProperties(String carProperties) {
        this.carProperties = carProperties;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCheckFirstId(String checkFirstId) {
        this.checkFirstId = checkFirstId;
    }

    public void setCheckSecondId(String checkSecondId) {
        this.checkSecondId = checkSecondId;
    }

    public void setCheckThirdId(String checkThirdId) {
        this.checkThirdId = checkThirdId;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNameCry(String userNameCry) {
        this.userNameCry = userNameCry;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setUserTelCry(String userTelCry) {
        this.userTelCry = userTelCry;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
}

/*
 * Serializable user and car details for a check: phone number in plain, masked and encrypted
 * forms, plate, type, brand and brand image URL, vehicle text, total mileage and a sales name.
 * Every String field starts as an empty string, so the getters return "" rather than null unless a
 * setter is passed null; mileage starts at 0.
 */
package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;

public class OnlineCheckUserInfoModel implements Serializable {

    /**
     * The empty-string defaults let display code show these fields without null checks; a setter
     * given null removes that guarantee for its field.
     */
    private String userTel = "";
    private String userMaskTel = "";
    private String userEncryptTel = "";
    private String carPlate = "";
    private String carType = "";
    private String carBrand = "";
    private String carBrandUrl = "";
    private String vehicle = "";
    private int totalMileage;
    private String salesName = "";

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getCarType() {
        return carType;
    }

    public String getSalesName() {
        return salesName;
    }

    public int getTotalMileage() {
        return totalMileage;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public String getUserMaskTel() {
        return userMaskTel;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }

    /**
     * Only stores the given value; the masked and encrypted forms are separate fields and are not
     * derived from it here.
     */
    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }


}

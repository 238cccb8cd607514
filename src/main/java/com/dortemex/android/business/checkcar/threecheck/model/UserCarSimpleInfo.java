package com.dortemex.android.business.checkcar.threecheck.model;

import java.io.Serializable;

public class UserCarSimpleInfo implements Serializable {
    private String carPlate;
    private String plateNoRegion;
    private String carType;
    private String carBrandUrl;
    private String vehicle;
    private String vehicleAndNian;
    private String salesName;
    private String totalMileage;
    private String userTel;
    private String encryptPhone;

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getPlateNoRegion() {
        return plateNoRegion;
    }

    public void setPlateNoRegion(String plateNoRegion) {
        this.plateNoRegion = plateNoRegion;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getVehicleAndNian() {
        return vehicleAndNian;
    }

    public void setVehicleAndNian(String vehicleAndNian) {
        this.vehicleAndNian = vehicleAndNian;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getEncryptPhone() {
        return encryptPhone;
    }

    public void setEncryptPhone(String encryptPhone) {
        this.encryptPhone = encryptPhone;
    }
}

package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveShopCarInfoModel implements Serializable {

    private String brand;
    private String brandUrl;
    private String carId;
    private String carPlate;
    private String carType;
    private String nian;
    private String paiLiang;
    private String plateNoRegion;
    private String salesName;
    private String tid;
    private int totalMileage;
    private String vehicle;
    private String vehicleId;
    private String vinCode;
    private String tireSizeForSingle;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getNian() {
        return nian;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public String getPlateNoRegion() {
        return plateNoRegion;
    }

    public void setPlateNoRegion(String plateNoRegion) {
        this.plateNoRegion = plateNoRegion;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getTireSizeForSingle() {
        return tireSizeForSingle;
    }

    public void setTireSizeForSingle(String tireSizeForSingle) {
        this.tireSizeForSingle = tireSizeForSingle;
    }
}

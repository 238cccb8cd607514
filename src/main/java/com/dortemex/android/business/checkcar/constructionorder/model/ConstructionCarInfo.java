/*
 * Serializable bean for the car's identity and description fields, all held as strings with
 * empty-string defaults.
 */
package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;

/**
 * vin 车辆车牌信息结构
 */
public class ConstructionCarInfo implements Serializable {

    /**
     * Every field starts as "", so getters return non-null values until a setter is handed null;
     * setters store whatever they get without a check.
     */
    private String tid = "";
    private String brand = "";
    private String brandIconUrl = "";
    private String carPlate = "";
    private String nian = "";
    private String paiLiang = "";
    private String salesName = "";
    /**
     * Mileage is kept as text; any arithmetic needs the caller to parse it first.
     */
    private String totalMileage = "";
    /**
     * Like the other fields here, this starts as "" rather than null.
     */
    private String vehicle = "";

    public String getBrand() {
        return brand;
    }

    public String getBrandIconUrl() {
        return brandIconUrl;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getNian() {
        return nian;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public String getSalesName() {
        return salesName;
    }

    public String getTid() {
        return tid;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandIconUrl(String brandIconUrl) {
        this.brandIconUrl = brandIconUrl;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}

/*
 * Serializable bean of eight string vehicle fields, among them carPlate, totalMileage and tid,
 * with a plain getter and setter for each.
 */
package com.dortemex.android.business.document.model;

import java.io.Serializable;

public class ConstructionCarInfo implements Serializable {

    /**
     * Every field starts as the empty string, so a fresh instance never returns null; a setter
     * passed null still stores null, and later reads return it.
     */
    private String brand = "";
    private String carPlate = "";
    private String nian = "";
    private String paiLiang = "";
    private String salesName = "";
    /**
     * Mileage is held as text, so callers that compare or add mileage must parse it themselves.
     */
    private String totalMileage = "";
    private String vehicle = "";
    private String tid = "";


    public String getBrand() {
        return brand;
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

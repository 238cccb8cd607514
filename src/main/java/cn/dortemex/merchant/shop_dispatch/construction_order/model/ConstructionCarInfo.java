/*
 * Carries a car's descriptive fields as eight strings, with getters and setters and no other
 * logic.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.model;

import java.io.Serializable;

public class ConstructionCarInfo implements Serializable {

    /**
     * Every field starts as an empty string, so a new object never returns null. The setters do
     * not guard against null, so passing null makes the matching getter return null.
     */
    private String brand = "";
    private String carPlate = "";
    private String nian = "";
    private String paiLiang = "";
    private String salesName = "";
    /**
     * Mileage is held as text, so callers have to parse it before doing any arithmetic with it.
     */
    private String totalMileage = "";
    private String vehicle = "";
    private String tid = "";

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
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

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}

/*
 * Serializable bean describing one car: brand, mileage, year, displacement, sales name, vehicle
 * and its ids, plus a list of PropertyList entries. Every field is a plain value with a getter and
 * setter and no validation.
 */
package com.dortemex.android.business.checkcar.threecheck.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarModel implements Serializable {

    private String brand;//品牌
    /**
     * Mileage is stored as an int and defaults to 0 when never set, so an unset value cannot be
     * told apart from a real zero.
     */
    private int Distance;//里程
    private String Nian;
    private String PaiLiang;
    private String salesName;
    private String Tid;
    private String vehicle;//车型
    private String VehicleId;
    private List<PropertyList> Properties;

    public String getBrand() {
        return brand;
    }

    public int getDistance() {
        return Distance;
    }

    public String getNian() {
        return Nian;
    }

    public String getPaiLiang() {
        return PaiLiang;
    }

    public List<PropertyList> getProperties() {
        // The getter lazily creates and stores an empty list, so it never returns null and items
        // added to the returned list stay in the model. Even after setProperties(null), the next
        // call returns a fresh empty list.
        if(Properties == null){
            Properties = new ArrayList<>();
        }
        return Properties;
    }

    public String getSalesName() {
        return salesName;
    }

    public String getTid() {
        return Tid;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public void setNian(String nian) {
        Nian = nian;
    }

    public void setPaiLiang(String paiLiang) {
        PaiLiang = paiLiang;
    }

    public void setProperties(List<PropertyList> properties) {
        Properties = properties;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

}

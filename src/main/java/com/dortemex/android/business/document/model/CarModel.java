/*
 * Serializable vehicle bean holding the strings brand, Nian, PaiLiang, salesName, Tid, vehicle and
 * VehicleId, an int Distance and a list of PropertyList entries, with a plain getter and setter
 * for each; getProperties is the only accessor with any logic.
 */
package com.dortemex.android.business.document.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarModel implements Serializable {

    private String brand;
    /**
     * Field names keep their mixed capitalisation; default Java serialization matches fields by
     * name, so renaming one stops older serialized instances from restoring that value.
     */
    private String Nian;
    private String PaiLiang;
    private String salesName;
    private String Tid;
    private String vehicle;
    private String VehicleId;
    /**
     * Primitive int, so it reads 0 until set and an unset distance looks the same as zero.
     */
    private int Distance;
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
        // A null list is replaced by a stored empty ArrayList, so callers can iterate or add
        // without a null check and their additions stay in the model; setProperties(null) brings
        // the lazy case back.
        if (Properties == null) {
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

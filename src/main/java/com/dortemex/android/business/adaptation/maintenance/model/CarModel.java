/*
 * Serializable vehicle description that Gson maps to and from JSON. It holds a vehicle id, a tid,
 * a displacement, a year, a mileage, a brand, a sales name and a list of property entries.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarModel implements Serializable {
    private List<PropertyList> Properties;
    /**
     * Maps the capitalized Java field to the lowercase JSON key vehicleId; the other annotated
     * fields below do the same.
     */
    @SerializedName("vehicleId")
    private String VehicleId;
    @SerializedName("tid")
    private String Tid;
    private String vehicle;
    @SerializedName("paiLiang")
    private String PaiLiang;
    @SerializedName("nian")
    private String Nian;
    /**
     * An int, so it stays 0 when the JSON has no distance value.
     */
    @SerializedName("distance")
    private int Distance;
    private String brand;
    private String salesName;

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
        // Lazily creates and stores an empty list, so callers can iterate or add without a null
        // check, and anything they add stays in the model.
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

    /**
     * Accepts null; the next getProperties call then replaces it with a new empty list.
     */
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

/*
 * Describes a vehicle with several ids, displacement, a distance, a road time, a production year
 * and a list of Properties entries, each with a plain getter and setter. GalroMexModel holds one
 * of these. Every field except distance is an object and so starts as null, while distance starts
 * at 0.
 */
package com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VehicleForFilter implements Serializable{
    /**
     * carId, tid and vehicleId are separate strings that are set independently.
     */
    private String carId;

    private String displacement;

    /**
     * A long, so an unset distance and a real 0 look the same.
     */
    private long distance;

    /**
     * Kept as a string and never parsed here; callers must parse it before treating it as a date.
     */
    private String onRoadTime;

    private String paiLiang;

    /**
     * The production year is a String, so it is not checked as a number.
     */
    private String productionYear;

    /**
     * Declared as the List interface, unlike the ArrayList fields in the other models, so any List
     * implementation can be stored here.
     */
    private List<Properties> properties;

    private String tid;

    private String vehicleId;

    public String getCarId() {
        return carId;
    }

    public String getDisplacement() {
        return displacement;
    }

    public long getDistance() {
        return distance;
    }

    public String getOnRoadTime() {
        return onRoadTime;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public String getProductionYear() {
        return productionYear;
    }

    public List<Properties> getProperties() {
        return properties;
    }

    public String getTid() {
        return tid;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setOnRoadTime(String onRoadTime) {
        this.onRoadTime = onRoadTime;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public void setProductionYear(String productionYear) {
        this.productionYear = productionYear;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits by the caller change this
     * vehicle.
     */
    public void setProperties(List<Properties> properties) {
        this.properties = properties;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}

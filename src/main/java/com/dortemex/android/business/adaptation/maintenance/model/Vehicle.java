/*
 * Serializable record of one vehicle: ids, displacement and paiLiang strings, distance, on-road
 * time, production year and a list of Properties. Being Serializable lets it go into an Intent
 * extra or a Bundle. That works only if the stored list and its Properties elements are
 * serializable too; otherwise writing fails with NotSerializableException.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vehicle implements Serializable {

    private String carId;
    private String displacement;
    /**
     * A long, so very large distances do not overflow; an unset distance reads as 0.
     */
    private long distance;
    private String onRoadTime;
    private String paiLiang;
    /**
     * The year is a string, so comparing or sorting is textual: "999" sorts after "2010".
     */
    private String productionYear;
    private String tid;
    private String vehicleId;
    private List<Properties> properties;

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

    /**
     * Returns the stored list itself, or null when none was set.
     */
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
     * Keeps the given list reference, so later changes the caller makes to that list show up here.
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

/*
 * Groups a car-parameter string, an int shop id and a VehicleForFilter into one serializable
 * object, each with a plain getter and setter.
 */
package com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model;

import java.io.Serializable;

public class GalroMexModel implements Serializable {
    private String carParameters;

    /**
     * An int, so it reads as 0 until setShopId is called.
     */
    private int shopId;

    /**
     * Held by reference, and VehicleForFilter must itself be Serializable for this object to
     * serialize, which it is.
     */
    private VehicleForFilter vehicle;

    public String getCarParameters() {
        return carParameters;
    }

    public int getShopId() {
        return shopId;
    }

    public VehicleForFilter getVehicle() {
        return vehicle;
    }

    public void setCarParameters(String carParameters) {
        this.carParameters = carParameters;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setVehicle(VehicleForFilter vehicle) {
        this.vehicle = vehicle;
    }
}

/*
 * Holds ten separate boolean flags, one for each car field: brand, car plate, engine number,
 * mileage, nian, paiLiang, sales name, single tire size, vehicle and VIN code. An instance can be
 * built empty and filled through the setters, or set all at once through the ten-argument
 * constructor.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

/**
 * 是否必填
 */

public class ArriveRequiredFieldModel implements Serializable {
    private boolean brandRequired;
    private boolean carPlateRequired;
    private boolean engineNoRequired;
    private boolean mileageRequired;
    private boolean nianRequired;
    private boolean paiLiangRequired;
    private boolean salesNameRequired;
    private boolean tireSizeForSingleRequired;
    private boolean vehicleRequired;
    private boolean vinCodeRequired;

    /**
     * Declaring the ten-argument constructor removes Java's implicit default constructor, so this
     * explicit empty one is what keeps new ArriveRequiredFieldModel() compiling. It leaves every
     * flag false.
     */
    public ArriveRequiredFieldModel() {
    }

    public boolean isBrandRequired() {
        return brandRequired;
    }

    public boolean isCarPlateRequired() {
        return carPlateRequired;
    }

    public boolean isEngineNoRequired() {
        return engineNoRequired;
    }

    public boolean isMileageRequired() {
        return mileageRequired;
    }

    public boolean isNianRequired() {
        return nianRequired;
    }

    public boolean isPaiLiangRequired() {
        return paiLiangRequired;
    }

    public boolean isSalesNameRequired() {
        return salesNameRequired;
    }

    public boolean isTireSizeForSingleRequired() {
        return tireSizeForSingleRequired;
    }

    public boolean isVehicleRequired() {
        return vehicleRequired;
    }

    public boolean isVinCodeRequired() {
        return vinCodeRequired;
    }

    public void setBrandRequired(boolean brandRequired) {
        this.brandRequired = brandRequired;
    }

    public void setCarPlateRequired(boolean carPlateRequired) {
        this.carPlateRequired = carPlateRequired;
    }

    public void setEngineNoRequired(boolean engineNoRequired) {
        this.engineNoRequired = engineNoRequired;
    }

    public void setMileageRequired(boolean mileageRequired) {
        this.mileageRequired = mileageRequired;
    }

    public void setNianRequired(boolean nianRequired) {
        this.nianRequired = nianRequired;
    }

    public void setPaiLiangRequired(boolean paiLiangRequired) {
        this.paiLiangRequired = paiLiangRequired;
    }

    public void setSalesNameRequired(boolean salesNameRequired) {
        this.salesNameRequired = salesNameRequired;
    }

    public void setTireSizeForSingleRequired(boolean tireSizeForSingleRequired) {
        this.tireSizeForSingleRequired = tireSizeForSingleRequired;
    }

    public void setVehicleRequired(boolean vehicleRequired) {
        this.vehicleRequired = vehicleRequired;
    }

    public void setVinCodeRequired(boolean vinCodeRequired) {
        this.vinCodeRequired = vinCodeRequired;
    }

    /**
     * All ten arguments are positional booleans, so the call must match the parameter order
     * exactly, and swapping two of them still compiles. For example, new
     * ArriveRequiredFieldModel(false, true, false, true, false, false, false, false, false, false)
     * sets only carPlateRequired and mileageRequired to true.
     */
    public ArriveRequiredFieldModel(boolean brandRequired, boolean carPlateRequired, boolean engineNoRequired, boolean mileageRequired, boolean nianRequired, boolean paiLiangRequired, boolean salesNameRequired, boolean tireSizeForSingleRequired, boolean vehicleRequired, boolean vinCodeRequired) {
        this.brandRequired = brandRequired;
        this.carPlateRequired = carPlateRequired;
        this.engineNoRequired = engineNoRequired;
        this.mileageRequired = mileageRequired;
        this.nianRequired = nianRequired;
        this.paiLiangRequired = paiLiangRequired;
        this.salesNameRequired = salesNameRequired;
        this.tireSizeForSingleRequired = tireSizeForSingleRequired;
        this.vehicleRequired = vehicleRequired;
        this.vinCodeRequired = vinCodeRequired;
    }
}

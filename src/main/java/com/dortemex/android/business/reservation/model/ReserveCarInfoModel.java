package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveCarInfoModel implements Serializable {

    private String carBrand;
    private String carBrandUrl;
    private String carId;
    private String carPlate;
    private String carType;
    private String carVehicle;

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarVehicle() {
        return carVehicle;
    }

    public void setCarVehicle(String carVehicle) {
        this.carVehicle = carVehicle;
    }

    /**
     * True when the car carries any identifying information (id, plate or vehicle).
     */
    public boolean isNotEmptyCarInfo() {
        return !isEmpty(carId) || !isEmpty(carPlate) || !isEmpty(carVehicle);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

/*
 * Serializable holder of a car's text fields: brand image URL, id, plate, type and plate region.
 * Plain accessors store and return each one as given, with no validation or formatting.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageMyWorkCarInfoModel implements Serializable {
    private String carBrandUrl;
    private String carId;
    /**
     * Stored apart from plateNoRegion; nothing here combines the two or checks them against each
     * other.
     */
    private String carPlate;
    private String carType;
    private String plateNoRegion;

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getCarType() {
        return carType;
    }

    public String getPlateNoRegion() {
        return plateNoRegion;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setPlateNoRegion(String plateNoRegion) {
        this.plateNoRegion = plateNoRegion;
    }
}

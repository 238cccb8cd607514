/*
 * Holds the user and car details shown for a check: phone, plate, type, brand, brand image URL,
 * vehicle, sales name and total mileage. Each string starts as an empty string, so getters return
 * "" rather than null unless a setter is given null.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model;

import java.io.Serializable;

/**
 * 用户车辆信息model
 */
public class OnlineCheckUserInfoModel implements Serializable {
    /**
     * The empty-string defaults let callers concatenate or display these values without a null
     * check, as long as no setter passes null.
     */
    private String userTel = "";
    private String carPlate = "";
    private String carType = "";
    private String carBrand = "";
    private String carBrandUrl = "";
    /**
     * An int with no default, so an unset mileage reads 0 and cannot be told apart from a real
     * zero.
     */
    private int totalMileage;
    private String vehicle = "";
    private String salesName = "";

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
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

    public int getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }
}

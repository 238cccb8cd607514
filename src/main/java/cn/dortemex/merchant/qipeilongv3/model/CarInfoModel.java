/*
 * A Serializable holder for one vehicle: brand logo, sales name, description text and VIN, with
 * plain accessors and no checks. Being Serializable lets it travel in a Bundle or Intent extra.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import java.io.Serializable;

public class CarInfoModel implements Serializable {

    //车型logo
    private String carBrandImg;
    //车型名称
    private String carSalesName;
    //车型描述信息
    private String carVehicle;
    private String vinCode;

    public String getCarBrandImg() {
        return carBrandImg;
    }

    public void setCarBrandImg(String carBrandImg) {
        this.carBrandImg = carBrandImg;
    }

    public String getCarSalesName() {
        return carSalesName;
    }

    public void setCarSalesName(String carSalesName) {
        this.carSalesName = carSalesName;
    }

    public String getCarVehicle() {
        return carVehicle;
    }

    public void setCarVehicle(String carVehicle) {
        this.carVehicle = carVehicle;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
}

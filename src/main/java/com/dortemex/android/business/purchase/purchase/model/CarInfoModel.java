/*
 * Holds one vehicle's descriptive fields as plain strings. Each field is read and written only
 * through a paired getter and setter, with no validation or conversion. Every field, including the
 * numeric-looking IDs and the year, stays null until its setter runs, so a default-constructed
 * instance (as PurchaseListModel.getCarInfo creates when none is set) answers null from every
 * getter. Because every field is a String, Java serialization of this class needs nothing further.
 */
package com.dortemex.android.business.purchase.purchase.model;

import java.io.Serializable;

public class CarInfoModel implements Serializable {

    private String carBrandImg;         //品牌图片
    private String carBrandOfTid;       //品牌 车型ID
    private String carCapacityOfTid;    //容量
    private String carSalesName;        //名称
    private String carSalesNameOfTid;   //车型名称
    private String carTid;              //车型ID
    private String carVehicle;          //车型
    private String carVehicleIdOfTid;   //车辆Id 车型ID
    private String carVehicleOfTid;     //品牌车型
    private String carYearOfTid;        // 年份
    private String vinCode;             // VIN码

    public String getCarBrandImg() {
        return carBrandImg;
    }

    public String getCarBrandOfTid() {
        return carBrandOfTid;
    }

    public String getCarCapacityOfTid() {
        return carCapacityOfTid;
    }

    /**
     * PurchaseDetailModel.getInquiryListModel copies this value into the inquiry's car type. It is
     * this field, not carVehicle or carSalesNameOfTid, that the car type receives.
     */
    public String getCarSalesName() {
        return carSalesName;
    }

    public String getCarSalesNameOfTid() {
        return carSalesNameOfTid;
    }

    public String getCarTid() {
        return carTid;
    }

    public String getCarVehicle() {
        return carVehicle;
    }

    public String getCarVehicleIdOfTid() {
        return carVehicleIdOfTid;
    }

    public String getCarVehicleOfTid() {
        return carVehicleOfTid;
    }

    public String getCarYearOfTid() {
        return carYearOfTid;
    }

    /**
     * PurchaseDetailModel.getInquiryListModel reads this as the inquiry's VIN. The string is
     * passed through unchecked, so a null or malformed value reaches the inquiry as it is.
     */
    public String getVinCode() {
        return vinCode;
    }

    public void setCarBrandImg(String carBrandImg) {
        this.carBrandImg = carBrandImg;
    }

    public void setCarBrandOfTid(String carBrandOfTid) {
        this.carBrandOfTid = carBrandOfTid;
    }

    public void setCarCapacityOfTid(String carCapacityOfTid) {
        this.carCapacityOfTid = carCapacityOfTid;
    }

    public void setCarSalesName(String carSalesName) {
        this.carSalesName = carSalesName;
    }

    public void setCarSalesNameOfTid(String carSalesNameOfTid) {
        this.carSalesNameOfTid = carSalesNameOfTid;
    }

    public void setCarTid(String carTid) {
        this.carTid = carTid;
    }

    public void setCarVehicle(String carVehicle) {
        this.carVehicle = carVehicle;
    }

    public void setCarVehicleIdOfTid(String carVehicleIdOfTid) {
        this.carVehicleIdOfTid = carVehicleIdOfTid;
    }

    public void setCarVehicleOfTid(String carVehicleOfTid) {
        this.carVehicleOfTid = carVehicleOfTid;
    }

    public void setCarYearOfTid(String carYearOfTid) {
        this.carYearOfTid = carYearOfTid;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
}

package com.dortemex.android.business.welcome.arrive.model;

import com.dortemex.android.business.base.model.CarBrandModel;
import java.io.Serializable;

public class SelectArriveRecordModel implements Serializable {

    private String carId;
    private String carNumber;
    private String createTime;
    private String recId;
    private String userId;
    private CarBrandModel vehicleType;
    private String vin;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public CarBrandModel getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(CarBrandModel vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}

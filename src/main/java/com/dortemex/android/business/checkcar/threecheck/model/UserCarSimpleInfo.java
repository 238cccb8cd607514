package com.dortemex.android.business.checkcar.threecheck.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The customer and car shown at the head of the check screens. Parcelable so that screen models
 * holding it can be passed on.
 */
public class UserCarSimpleInfo implements Serializable, Parcelable {
    private String carPlate;
    private String plateNoRegion;
    private String carType;
    private String carBrandUrl;
    private String vehicle;
    private String vehicleAndNian;
    private String salesName;
    private String totalMileage;
    private String userTel;
    private String encryptPhone;

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getPlateNoRegion() {
        return plateNoRegion;
    }

    public void setPlateNoRegion(String plateNoRegion) {
        this.plateNoRegion = plateNoRegion;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getVehicleAndNian() {
        return vehicleAndNian;
    }

    public void setVehicleAndNian(String vehicleAndNian) {
        this.vehicleAndNian = vehicleAndNian;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getEncryptPhone() {
        return encryptPhone;
    }

    public void setEncryptPhone(String encryptPhone) {
        this.encryptPhone = encryptPhone;
    }
    public UserCarSimpleInfo() {
    }

    protected UserCarSimpleInfo(Parcel in) {
        carPlate = in.readString();
        plateNoRegion = in.readString();
        carType = in.readString();
        carBrandUrl = in.readString();
        vehicle = in.readString();
        vehicleAndNian = in.readString();
        salesName = in.readString();
        totalMileage = in.readString();
        userTel = in.readString();
        encryptPhone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carPlate);
        dest.writeString(plateNoRegion);
        dest.writeString(carType);
        dest.writeString(carBrandUrl);
        dest.writeString(vehicle);
        dest.writeString(vehicleAndNian);
        dest.writeString(salesName);
        dest.writeString(totalMileage);
        dest.writeString(userTel);
        dest.writeString(encryptPhone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserCarSimpleInfo> CREATOR = new Creator<UserCarSimpleInfo>() {
        @Override
        public UserCarSimpleInfo createFromParcel(Parcel in) {
            return new UserCarSimpleInfo(in);
        }

        @Override
        public UserCarSimpleInfo[] newArray(int size) {
            return new UserCarSimpleInfo[size];
        }
    };
}

/*
 * Serializable holder of user and car details as public mutable fields; totalMileage is a boxed
 * Integer, so it can be null, unlike a primitive.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class UserAndCarInfoModel implements Serializable {
    public String carBrand;
    public String carBrandUrl;
    public String carId;
    public String carPlate;
    public String carType;
    public String salesName;
    public String tid;
    public Integer totalMileage;
    public String userEncryptTel;
    public String userId;
    public String userTel;
    public String vehicle;
    public String vin;
}

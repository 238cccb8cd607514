/*
 * Holds one car-check record as mutable String fields plus an int shop id, each read and written
 * through a getter and setter that do no validation. Only getUserEncryptTel has logic: it prefers
 * userTelCry and falls back to userEncryptTel, so those two fields together decide one result. The
 * year and displacement fields are reached only through getNian/setNian and
 * getPaiLiang/setPaiLiang, whose names differ from the field names.
 */
package com.dortemex.android.business.checkcar.online2.model;

import com.dortemex.android.lib.util.ObjectUtil;

public class CarCheckInfo {
    private String carBrand;
    private String carBrandUrl;
    private String carId;
    private String carPlate;
    private String carProperties;
    private String carType;
    private String checkFirstId;
    private String checkSecondId;
    private String checkThirdId;
    private String inTime;
    /**
     * Stored as text with no format check and reached only through getNian and setNian.
     */
    private String year;
    /**
     * Stored as text and reached only through getPaiLiang and setPaiLiang.
     */
    private String displacement;
    private String recId;
    private String salesName;
    /**
     * Primitive int, so it reads 0 until set, whereas every String field here reads null until
     * set.
     */
    private int shopId;
    private String status;
    private String tid;
    /**
     * Kept as text, so any arithmetic on the mileage needs a parse by the caller.
     */
    private String totalMileage;
    /**
     * Returned by getUserEncryptTel only when userTelCry fails the ObjectUtil.checkNotNull check.
     */
    private String userEncryptTel;
    private String userId;
    private String userName;
    private String userTel;
    /**
     * Takes priority over userEncryptTel in getUserEncryptTel whenever ObjectUtil.checkNotNull
     * accepts it.
     */
    private String userTelCry;
    private String userType;
    private String vehicle;
    private String vehicleId;
    private String vinCode;

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getCarProperties() {
        return carProperties;
    }

    public String getCarType() {
        return carType;
    }

    public String getCheckFirstId() {
        return checkFirstId;
    }

    public String getCheckSecondId() {
        return checkSecondId;
    }

    public String getCheckThirdId() {
        return checkThirdId;
    }

    public String getInTime() {
        return inTime;
    }

    public String getNian() {
        return year;
    }

    public String getPaiLiang() {
        return displacement;
    }

    public String getRecId() {
        return recId;
    }

    public String getSalesName() {
        return salesName;
    }

    public int getShopId() {
        return shopId;
    }

    public String getStatus() {
        return status;
    }

    public String getTid() {
        return tid;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    /**
     * Picks userTelCry if ObjectUtil.checkNotNull accepts it, else userEncryptTel, which may
     * itself be null; e.g. userTelCry null and userEncryptTel "abc" gives "abc", while with both
     * set the result is userTelCry.
     */
    public String getUserEncryptTel() {
        if (ObjectUtil.checkNotNull(userTelCry)) {
            return userTelCry;
        } else {
            return userEncryptTel;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTel() {
        return userTel;
    }

    /**
     * Returns the raw field with no fallback, so it can differ from getUserEncryptTel when only
     * userEncryptTel is set.
     */
    public String getUserTelCry() {
        return userTelCry;
    }

    public String getUserType() {
        return userType;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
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

    public void setCarProperties(String carProperties) {
        this.carProperties = carProperties;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCheckFirstId(String checkFirstId) {
        this.checkFirstId = checkFirstId;
    }

    public void setCheckSecondId(String checkSecondId) {
        this.checkSecondId = checkSecondId;
    }

    public void setCheckThirdId(String checkThirdId) {
        this.checkThirdId = checkThirdId;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setNian(String year) {
        this.year = year;
    }

    public void setPaiLiang(String displacement) {
        this.displacement = displacement;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    /**
     * Has no visible effect on getUserEncryptTel while userTelCry passes the
     * ObjectUtil.checkNotNull check.
     */
    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setUserTelCry(String userTelCry) {
        this.userTelCry = userTelCry;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
}

/*
 * Plain serializable data holder for one vehicle's identity, model and mileage details, filled and
 * read only through its getters and setters.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;

/**
 *
 * @desc : 车辆信息
 */

public class CarInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable across builds as long as the fields remain
     * compatible.
     */
    private static final long serialVersionUID = -3861911965179504873L;
    private String brand;
    private String brandUrl;
    private String carId;//车型ID
    /**
     * Held separately from carPlate. Neither setter updates the other field.
     */
    private String carNumber;//车牌号码
    private String nian;//年款
    private String paiLiang;//排量
    private String plateNoRegion;//车牌归属地
    private String tireSize;//轮胎规格
    /**
     * Kept independently of tireSize, with no link between the two values.
     */
    private String tireSizeForSingle;
    private String vehicle;//车系
    private String logoUrl;

    private String tid;// 车型Tid

    private String carPlate;// 车牌

    /**
     * Held separately from vin and vinCode, so a caller that sets one must set the others itself.
     */
    private String carFrameNumber;// 车架号

    private String engineNo;// 发动机号

    /**
     * Mileage is stored as text, so callers must parse it and handle null or non-numeric values.
     */
    private String totalMileage;// 累计总里程

    /**
     * Stored as text like totalMileage, so comparing the two values needs parsing first.
     */
    private String lastMileage;// 上次到店里程

    private String vehicleId;// 车系id

    private String salesName;// 车系销售名

    /**
     * vin below is a separate field. Setting either one leaves the other unchanged.
     */
    private String vinCode;//车架号后六位

    private String vin;// 车架号后六位，重复字段

    private String userId;// 车辆用户id

    /**
     * Carries a message from the server response alongside the vehicle data, not a vehicle
     * attribute.
     */
    private String tips;// 接口返回提示

    public String getBrand() {
        return brand;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public String getCarFrameNumber() {
        return carFrameNumber;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getLastMileage() {
        return lastMileage;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getNian() {
        return nian;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public String getPlateNoRegion() {
        return plateNoRegion;
    }

    public String getSalesName() {
        return salesName;
    }

    public String getTid() {
        return tid;
    }

    public String getTips() {
        return tips;
    }

    public String getTireSize() {
        return tireSize;
    }

    public String getTireSizeForSingle() {
        return tireSizeForSingle;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public String getUserId() {
        return userId;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVin() {
        return vin;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public void setCarFrameNumber(String carFrameNumber) {
        this.carFrameNumber = carFrameNumber;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setLastMileage(String lastMileage) {
        this.lastMileage = lastMileage;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public void setPlateNoRegion(String plateNoRegion) {
        this.plateNoRegion = plateNoRegion;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTireSize(String tireSize) {
        this.tireSize = tireSize;
    }

    public void setTireSizeForSingle(String tireSizeForSingle) {
        this.tireSizeForSingle = tireSizeForSingle;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
}

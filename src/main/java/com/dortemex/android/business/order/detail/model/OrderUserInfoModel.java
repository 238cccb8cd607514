/*
 * Holds the customer and vehicle details of one order as a Serializable bean. Each field is set
 * and read through its own plain getter and setter, with no checks, defaults or links between
 * fields. Every field stays null until its setter runs. Java serialization of an instance also
 * writes every object the fields reference.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

/**
 * 订单用户信息
 */
public class OrderUserInfoModel implements Serializable {

    private String Tid;
    private String UserId;
    private String UserName;
    private String UserTel;
    private String CarID;
    private String VehicleId;
    private String CarPlate;
    private String Brand;
    private String BrandIconUrl;
    private String Vehicle;
    private String VehicleDescription;
    private String Nian;
    /**
     * Typed as Object, so any value can be stored here. Java serialization of this model succeeds
     * only if the stored object is itself Serializable; otherwise writeObject throws
     * NotSerializableException.
     */
    private Object Properties;
    private String SalesName;
    private String paiLiang;
    private String vinCode;
    /**
     * Kept apart from UserName: setName and setUserName write different fields, and nothing in
     * this class copies one into the other.
     */
    private String name;

    private String userEncryptName; // 用户加密姓名
    private String userEncryptTel; // 用户加密电话
    /**
     * userMaskTel and maskUserTel are two independent fields, each with its own getter and setter.
     * A value set through one pair is not visible through the other.
     */
    private String userMaskTel; // 用户脱敏电话
    private String maskUserTel; // 用户脱敏电话

    public String getTid() {
        return Tid;
    }

    public void setTid(String Tid) {
        this.Tid = Tid;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /**
     * Returns the stored phone exactly as set. The masked and encrypted phone values live in their
     * own fields and are never derived from this one.
     */
    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String UserTel) {
        this.UserTel = UserTel;
    }

    /**
     * CarID and VehicleId are separate strings; neither is filled from the other here.
     */
    public String getCarID() {
        return CarID;
    }

    public void setCarID(String CarID) {
        this.CarID = CarID;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String VehicleId) {
        this.VehicleId = VehicleId;
    }

    public String getCarPlate() {
        return CarPlate;
    }

    public void setCarPlate(String CarPlate) {
        this.CarPlate = CarPlate;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String Brand) {
        this.Brand = Brand;
    }

    public String getBrandIconUrl() {
        return BrandIconUrl;
    }

    public void setBrandIconUrl(String BrandIconUrl) {
        this.BrandIconUrl = BrandIconUrl;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public void setVehicle(String Vehicle) {
        this.Vehicle = Vehicle;
    }

    public String getVehicleDescription() {
        return VehicleDescription;
    }

    public void setVehicleDescription(String VehicleDescription) {
        this.VehicleDescription = VehicleDescription;
    }

    public String getNian() {
        return Nian;
    }

    public void setNian(String Nian) {
        this.Nian = Nian;
    }

    /**
     * Returns the stored object without a cast, so callers have to check its runtime type before
     * using it.
     */
    public Object getProperties() {
        return Properties;
    }

    public void setProperties(Object Properties) {
        this.Properties = Properties;
    }

    public String getSalesName() {
        return SalesName;
    }

    public void setSalesName(String SalesName) {
        this.SalesName = SalesName;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getName() {
        return name;
    }

    public void setUserEncryptName(String userEncryptName) {
        this.userEncryptName = userEncryptName;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public String getUserEncryptName() {
        return userEncryptName;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes only userMaskTel; getMaskUserTel keeps returning whatever setMaskUserTel last stored.
     */
    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }

    public String getUserMaskTel() {
        return userMaskTel;
    }

    /**
     * Reads maskUserTel, which only setMaskUserTel writes.
     */
    public String getMaskUserTel() {
        return maskUserTel;
    }

    public void setMaskUserTel(final String maskUserTel) {
        this.maskUserTel = maskUserTel;
    }
}

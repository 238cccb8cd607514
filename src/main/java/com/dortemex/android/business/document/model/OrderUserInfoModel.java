/*
 * Serializable bean for the user and vehicle attached to an order, held as OrderUserInfo by
 * TireOrderDetailModel. It stores sixteen fields: user id, name and phone, brand and its icon URL,
 * car ids, plate, VIN and other vehicle strings, and Properties. Fifteen of them are Strings and
 * Properties is a plain Object. Every accessor reads or writes exactly one field, with no
 * conversion or checks.
 */
package com.dortemex.android.business.document.model;

import java.io.Serializable;

public class OrderUserInfoModel implements Serializable {

    private String Brand;
    private String BrandIconUrl;
    private String CarID;
    private String CarPlate;
    private String Nian;
    /**
     * paiLiang and vinCode begin in lowercase, unlike their neighbours; default Java serialization
     * matches fields by these exact names, so keep them as they are when renaming accessors.
     */
    private String paiLiang;
    /**
     * Typed Object, unlike CarModel's List of PropertyList, so readers must check and cast the
     * runtime type. The value must also be Serializable, or Java serialization of this object, and
     * of any TireOrderDetailModel holding it, throws NotSerializableException.
     */
    private Object Properties;
    private String SalesName;
    private String Tid;
    private String UserId;
    private String UserName;
    private String UserTel;
    private String Vehicle;
    private String VehicleDescription;
    private String VehicleId;
    private String vinCode;

    public String getBrand() {
        return Brand;
    }

    public String getBrandIconUrl() {
        return BrandIconUrl;
    }

    public String getCarID() {
        return CarID;
    }

    public String getCarPlate() {
        return CarPlate;
    }

    public String getNian() {
        return Nian;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public Object getProperties() {
        return Properties;
    }

    public String getSalesName() {
        return SalesName;
    }

    public String getTid() {
        return Tid;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserTel() {
        return UserTel;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public String getVehicleDescription() {
        return VehicleDescription;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public void setBrandIconUrl(String brandIconUrl) {
        BrandIconUrl = brandIconUrl;
    }

    /**
     * The parameter is named carId but the stored field is CarID; only the field name matters for
     * serialization.
     */
    public void setCarID(String carId) {
        CarID = carId;
    }

    public void setCarPlate(String carPlate) {
        CarPlate = carPlate;
    }

    public void setNian(String nian) {
        Nian = nian;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public void setProperties(Object properties) {
        Properties = properties;
    }

    public void setSalesName(String salesName) {
        SalesName = salesName;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }

    public void setVehicle(String vehicle) {
        Vehicle = vehicle;
    }

    public void setVehicleDescription(String vehicleDescription) {
        VehicleDescription = vehicleDescription;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
}

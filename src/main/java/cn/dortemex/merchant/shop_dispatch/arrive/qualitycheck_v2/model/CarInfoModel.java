/*
 * Serializable bean holding vehicle details as plain strings, with a getter and setter per field
 * and no checks or conversions. A QualityCheckDetailModel carries one as its CarInfo, and every
 * field stays null until it is set.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;

public class CarInfoModel implements Serializable {

    private String Tid;
    /**
     * Distance is held as a String, so any numeric use needs parsing by the caller.
     */
    private String Distance;
    private String VehicleId;
    /**
     * Nian and PaiLiang are kept under their own names and stored as text like the rest.
     */
    private String Nian;
    private String PaiLiang;
    private String Brand;
    private String SalesName;
    private String Vehicle;
    /**
     * BrandUrl is only a string; nothing here loads or validates it.
     */
    private String BrandUrl;
    /**
     * CarPlate is stored exactly as given, with no formatting.
     */
    private String CarPlate;

    public String getTid() {
        return Tid;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    public String getNian() {
        return Nian;
    }

    public void setNian(String nian) {
        Nian = nian;
    }

    public String getPaiLiang() {
        return PaiLiang;
    }

    public void setPaiLiang(String paiLiang) {
        PaiLiang = paiLiang;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getSalesName() {
        return SalesName;
    }

    public void setSalesName(String salesName) {
        SalesName = salesName;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public void setVehicle(String vehicle) {
        Vehicle = vehicle;
    }

    public String getBrandUrl() {
        return BrandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        BrandUrl = brandUrl;
    }

    public String getCarPlate() {
        return CarPlate;
    }

    public void setCarPlate(String carPlate) {
        CarPlate = carPlate;
    }
}

/*
 * A plain bean for one vehicle record: owner name and phone, arrival time, status, brand and brand
 * image address, plate, VIN, engine number, model-related fields, salesperson and mileage. Each
 * field has one setter and one getter with no checks, so values are stored exactly as given and
 * unset Strings read as null.
 */
package cn.dortemex.merchant.qipeilongv2.model;

import java.io.Serializable;

public class Vehicle implements Serializable {
    /**
     * RecId	主键
     * UserName	车主名字
     * UserTel	车主电话
     * InTime	进店时间
     * CheckTime	检查时间
     * Status	状态
     * Brand	品牌
     * BrandUrl	品牌图片地址
     * CarNumber	车牌
     * Nian
     * Vin
     * Id
     * PaiLiang
     * Tid
     * EngineNo
     * SalesName
     * TotalMileage
     * VehicleNo
     */
    private int recId;

    private String userName;
    private String userTel;
    /**
     * The arrival time is kept as text and never parsed here.
     */
    private String inTime;
    /**
     * Status is text in this class, unlike the int status codes of the inquiry and order models.
     */
    private String status;
    private String brand;
    private String brandUrl;
    private String carNumber;
    private String vinCode;
    private String vehicle;
    /**
     * vehicleId is stored independently of vehicle; setting one does not change the other.
     */
    private String vehicleId;
    private String nian;
    private String paiLiang;
    private String tid;
    private String salesName;
    private String engineNo;
    /**
     * totalMileage is an int that defaults to 0, so zero mileage and an unset value look the same,
     * and values above Integer.MAX_VALUE cannot be held.
     */
    private int totalMileage;

    /**
     * recId is an int that reads 0 until set, so an unset record cannot be told apart from one
     * whose key is 0.
     */
    public void setRecId(int recId) {
        this.recId = recId;
    }

    public int getRecId() {
        return recId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getInTime() {
        return inTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public String getNian() {
        return nian;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public int getTotalMileage() {
        return totalMileage;
    }
}

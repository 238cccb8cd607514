/*
 * Serializable vehicle record holding brand, model, plate, VIN, tire, mileage and selection
 * fields. Most strings start as empty strings, but some start as null. Two pairs of getters fall
 * back on each other: brand URL with logo URL, and car number with plate number. Each getter
 * prefers its own field and returns an empty string when ObjectUtil.checkNotNull accepts neither.
 * toFluterJson copies a fixed subset of fields into a fastjson JSONObject through the getters, so
 * the fallbacks apply there. toString reads the fields directly.
 */
package com.dortemex.android.business.base.model;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;

public class CarBrandModel implements Serializable {

    /**
     * The empty-string defaults only last until a setter runs; setters accept null, and after
     * setBrand(null) getBrand returns null.
     */
    private String Brand = "";//车品牌名
    private String BrandUrl = "";//车品牌链接
    /**
     * Shares a fallback with BrandUrl: getBrandUrl and getLogoUrl read the two fields in opposite
     * orders.
     */
    private String logoUrl = "";
    private String PKID = "";//车型pkid
    private String ProductID = "";//车型id
    private String Vehicle = "";//车名
    /**
     * Starts as null, so getTires returns null until setTires is called, and toString then prints
     * null.
     */
    private List<String> Tires ;//加入String泛型时不要直接使用{}初始化，这样兼容问题会出错
    private String PaiLiang = "";//排量
    private String ManufactureYear = "";//车生产年份
    private String LiYangID = "";//车系产品id
    private String CarSalesName = "";
    private String SalesName = "";//年款
    private String plateNoRegion = "";//省份
    private String Tire = "";//花纹
    private String carNo = "";//车牌号
    private String VIN = "";//车vin码
    private String engineNo = "";//发动机号
    private String CarId = "";
    /**
     * Kept apart from VIN; toFluterJson exports this field, not VIN, under the key vinCode.
     */
    private String VinCode = "";
    /**
     * Shares a fallback with plateNumber through getCarNumber and getPlateNumber.
     */
    private String CarNumber = "";
    /**
     * Separate from engineNo despite the similar name. getEngineNo and setEngineNo use engineNo,
     * and this field is read only by toString.
     */
    private String EngineNo = "";
    private String Nian = "";
    private String VehicleId = "";
    /**
     * Separate from checked; it is read by isSelected and written by setSelected.
     */
    private boolean isSelected;
    private String OriginalSize;

    private String TireSizeForSingle = "";
    private String TireSize = "";
    private String TID = "";
    private String LiYangName = "";
    private String PropertyList = "";
    /**
     * Starts as null, like OriginalSize, plateNumber, carPlate, userId, tips, lastMileage and
     * requiredProperty.
     */
    private String distance;
    private String CarFrameNo = "";

    private String plateNumber;
    /**
     * Has no fallback to plateNumber or CarNumber, so getCarPlate and the JSON key carPlate stay
     * null unless setCarPlate is called.
     */
    private String carPlate;
    private String userId;
    private String u_PaiLiang = "";
    private String u_Nian = "";
    private String HistoryId = "";
    private String carType = "";
    private String InTime = "";
    private String InTimeShow = "";
    private String tips;//标记对应车辆的提示语
    private String lastMileage;//最后表显里程
    private String TotalMileage = "";
    private boolean checked;  //仅仅用于车辆选择的选中状态
    private boolean enterprise;//改车身份，是否是企业身份（选取车辆的时候，个人车辆不可选）
    private boolean needCompleteCarInfo;//完善车辆信息（选取车辆的时候，不完整的车辆不可选）
    private boolean needConfirm;//待确认车辆信息
    /**
     * Null until setRequiredProperty runs, so callers of getRequiredProperty must handle null.
     */
    private RequiredPropertyModel requiredProperty;//车辆必填属性

    public String getBrand() {
        return Brand;
    }

    /**
     * Tries BrandUrl first, then logoUrl, then returns an empty string. Example: if checkNotNull
     * rejects BrandUrl but accepts logoUrl, the logo URL is returned.
     */
    public String getBrandUrl() {

        if ( ObjectUtil.checkNotNull(BrandUrl)){
            return BrandUrl;
        }else if ( ObjectUtil.checkNotNull(logoUrl)){
            return  logoUrl;
        }else {
            return "";
        }
    }

    public String getCarFrameNo() {
        return CarFrameNo;
    }

    public String getCarId() {
        return CarId;
    }

    public String getCarNo() {
        return carNo;
    }

    /**
     * 直接查询 搜索车型也是返回这个参数 查领养列表 这个字段没有值 返回plateNumber
     */
    public String getCarNumber() {
        // The same fallback as getPlateNumber in the reverse order. When both fields pass the
        // check, the two getters return different values.
        if ( ObjectUtil.checkNotNull(CarNumber)){
            return CarNumber;
        }else if ( ObjectUtil.checkNotNull(plateNumber)){
            return  plateNumber;
        }else {
            return "";
        }
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getCarSalesName() {
        return CarSalesName;
    }

    public String getCarType() {
        return carType;
    }

    public String getDistance() {
        return distance;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getHistoryId() {
        return HistoryId;
    }

    public String getInTime() {
        return InTime;
    }

    public String getInTimeShow() {
        return InTimeShow;
    }

    public String getLastMileage() {
        return lastMileage;
    }

    public String getLiYangID() {
        return LiYangID;
    }

    public String getLiYangName() {
        return LiYangName;
    }

    public String getLogoUrl() {
        // The reverse order of getBrandUrl, so logoUrl wins here when both fields pass the check.
        if ( ObjectUtil.checkNotNull(logoUrl)){
            return  logoUrl;
        }else if ( ObjectUtil.checkNotNull(BrandUrl)){
            return BrandUrl;
        }else {
            return "";
        }
    }

    public String getManufactureYear() {
        return ManufactureYear;
    }

    public String getNian() {
        return Nian;
    }

    public String getOriginalSize() {
        return OriginalSize;
    }

    public String getPKID() {
        return PKID;
    }

    public String getPaiLiang() {
        return PaiLiang;
    }

    public String getPlateNoRegion() {
        return plateNoRegion;
    }

    /**
     * 历史车牌号
     */
    public String getPlateNumber() {
        // Prefers plateNumber and falls back to CarNumber, then to an empty string.
        if ( ObjectUtil.checkNotNull(plateNumber)){
            return plateNumber;
        }else if ( ObjectUtil.checkNotNull(CarNumber)){
            return  CarNumber;
        }else {
            return "";
        }
    }

    public String getProductID() {
        return ProductID;
    }

    public String getPropertyList() {
        return PropertyList;
    }

    public RequiredPropertyModel getRequiredProperty() {
        return requiredProperty;
    }

    public String getSalesName() {
        return SalesName;
    }

    public String getTID() {
        return TID;
    }

    public String getTips() {
        return tips;
    }

    public String getTire() {
        return Tire;
    }

    public String getTireSize() {
        return TireSize;
    }

    public String getTireSizeForSingle() {
        return TireSizeForSingle;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this model.
     */
    public List<String> getTires() {
        return Tires;
    }

    public String getTotalMileage() {
        return TotalMileage;
    }

    public String getU_Nian() {
        return u_Nian;
    }

    public String getU_PaiLiang() {
        return u_PaiLiang;
    }

    public String getUserId() {
        return userId;
    }

    public String getVIN() {
        return VIN;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public String getVinCode() {
        return VinCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnterprise() {
        return enterprise;
    }

    public boolean isNeedCompleteCarInfo() {
        return needCompleteCarInfo;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    /**
     * Changes the result of both getBrandUrl and getLogoUrl, because each can fall back to this
     * field.
     */
    public void setBrandUrl(String brandUrl) {
        BrandUrl = brandUrl;
    }

    public void setCarFrameNo(String carFrameNo) {
        CarFrameNo = carFrameNo;
    }

    public void setCarId(String carId) {
        CarId = carId;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    /**
     * Changes the result of both getCarNumber and getPlateNumber, because of their shared
     * fallback.
     */
    public void setCarNumber(String carNumber) {
        CarNumber = carNumber;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setCarSalesName(String carSalesName) {
        CarSalesName = carSalesName;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Writes the lower-case engineNo field; EngineNo is left unchanged.
     */
    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setEnterprise(boolean enterprise) {
        this.enterprise = enterprise;
    }

    public void setHistoryId(String historyId) {
        HistoryId = historyId;
    }

    public void setInTime(String inTime) {
        InTime = inTime;
    }

    public void setInTimeShow(String inTimeShow) {
        InTimeShow = inTimeShow;
    }

    public void setLastMileage(String lastMileage) {
        this.lastMileage = lastMileage;
    }

    public void setLiYangID(String liYangID) {
        LiYangID = liYangID;
    }

    public void setLiYangName(String liYangName) {
        LiYangName = liYangName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setManufactureYear(String manufactureYear) {
        ManufactureYear = manufactureYear;
    }

    public void setNeedCompleteCarInfo(boolean needCompleteCarInfo) {
        this.needCompleteCarInfo = needCompleteCarInfo;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public void setNian(String nian) {
        Nian = nian;
    }

    public void setOriginalSize(String originalSize) {
        OriginalSize = originalSize;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public void setPaiLiang(String paiLiang) {
        PaiLiang = paiLiang;
    }

    public void setPlateNoRegion(String plateNoRegion) {
        this.plateNoRegion = plateNoRegion;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public void setPropertyList(String propertyList) {
        PropertyList = propertyList;
    }

    public void setRequiredProperty(RequiredPropertyModel requiredProperty) {
        this.requiredProperty = requiredProperty;
    }

    public void setSalesName(String salesName) {
        SalesName = salesName;
    }

    /**
     * Writes the isSelected field, not checked; setChecked controls the other flag.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTire(String tire) {
        Tire = tire;
    }

    public void setTireSize(String tireSize) {
        TireSize = tireSize;
    }

    public void setTireSizeForSingle(String tireSizeForSingle) {
        TireSizeForSingle = tireSizeForSingle;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setTires(List<String> tires) {
        Tires = tires;
    }

    public void setTotalMileage(String totalMileage) {
        this.TotalMileage = totalMileage;
    }

    public void setU_Nian(String u_Nian) {
        this.u_Nian = u_Nian;
    }

    public void setU_PaiLiang(String u_PaiLiang) {
        this.u_PaiLiang = u_PaiLiang;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public void setVehicle(String vehicle) {
        Vehicle = vehicle;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    public void setVinCode(String vinCode) {
        VinCode = vinCode;
    }

    /**
     * Writes 14 keys with lower-camel names taken from the getters. brandUrl therefore goes
     * through the fallback: if BrandUrl is rejected and logoUrl accepted, the key holds logoUrl.
     * carPlate has no fallback and may be null. Plate number, mileage and VIN are not included.
     */
    public com.alibaba.fastjson.JSONObject toFluterJson() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("brand", getBrand());
        jsonObject.put("brandUrl", getBrandUrl());
        jsonObject.put("vehicle", getVehicle());
        jsonObject.put("paiLiang", getPaiLiang());
        jsonObject.put("nian", getNian());
        jsonObject.put("salesName", getSalesName());
        jsonObject.put("vehicleId", getVehicleId());
        jsonObject.put("needCompleteCarInfo", isNeedCompleteCarInfo());
        jsonObject.put("tid", getTID());
        jsonObject.put("carId", getCarId());
        jsonObject.put("carPlate", getCarPlate());
        jsonObject.put("vinCode", getVinCode());
        jsonObject.put("carType", getCarType());
        jsonObject.put("tireSizeForSingle", getTireSizeForSingle());
        return jsonObject;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so no fallback applies, and fields such as logoUrl and
        // plateNumber are left out. String concatenation prints null fields as "null".
        try {
            return "CarBrandModel{" +
                    "Brand='" + Brand + '\'' +
                    ", BrandUrl='" + BrandUrl + '\'' +
                    ", PKID='" + PKID + '\'' +
                    ", ProductID='" + ProductID + '\'' +
                    ", Vehicle='" + Vehicle + '\'' +
                    ", Tires='" + Tires + '\'' +
                    ", PaiLiang='" + PaiLiang + '\'' +
                    ", ManufactureYear='" + ManufactureYear + '\'' +
                    ", LiYangID='" + LiYangID + '\'' +
                    ", SalesName='" + SalesName + '\'' +
                    ", Tire='" + Tire + '\'' +
                    ", carNo='" + carNo + '\'' +
                    ", VIN='" + VIN + '\'' +
                    ", engineNo='" + engineNo + '\'' +
                    ", CarId='" + CarId + '\'' +
                    ", VinCode='" + VinCode + '\'' +
                    ", CarNumber='" + CarNumber + '\'' +
                    ", EngineNo='" + EngineNo + '\'' +
                    ", Nian='" + Nian + '\'' +
                    ", Nian='" + Nian + '\'' +
                    ", VehicleId='" + VehicleId + '\'' +
                    ", isSelected='" + isSelected + '\'' +
                    ", TireSizeForSingle='" + TireSizeForSingle + '\'' +
                    ", TireSize='" + TireSize + '\'' +
                    ", TID='" + TID + '\'' +
                    ", LiYangName='" + LiYangName + '\'' +
                    ", PropertyList='" + PropertyList + '\'' +
                    '}';
        } catch (Exception e) {
            // If building the string throws, the stack trace is printed and Object's default
            // string is returned instead.
            e.printStackTrace();
            return super.toString();
        }

    }
}

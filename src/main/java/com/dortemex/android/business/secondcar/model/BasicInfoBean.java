/*
 * Holds one second-hand car's basic-information form as a Serializable bean and validates it
 * before saving. The setters fill the fields. checkAllData then runs basicInfoCheck, and only if
 * that passes, transferDataCheck followed by businessDataCheck. It records why validation failed
 * in mSaveInfoFlag, using one of the INPUT_FLAG_INFO constants. Callers read that code through
 * getmSaveInfoFlag after checkAllData, so the flag describes only the latest check, and
 * changeDateType separately turns empty optional date strings into null.
 */
package com.dortemex.android.business.secondcar.model;

import android.text.TextUtils;

import java.io.Serializable;

public class BasicInfoBean implements Serializable {
    private int ApparentMileage;//	表显里程(KM)	int
    private String BusinessInsurance;//	商业险金额(可不填)	string

    private String BusinessInsuranceDueDate;//	商业险到期日(可不填)	string
    private String CarBodyColor;//	车身颜色	string
    private String CarKey;//	车钥匙	string
    private String CarNo;//	车牌号	string
    private String CarPropRightCard;//	车辆产证(可不填)	string
    private String CarType;//	车辆类型	string
    private String City;//	城市	string
    private String DrivingLicenseRegistDate;//	行驶证注册日期	string
    private String EngineModel;//	发动机型号	string
    private String EngineNo;//	发动机号	string
    private String EngineSize;//	排气量	string
    private String FuelType;//	燃油类型	string
    /**
     * Defaults to false, and while it stays false transferDataCheck passes without looking at the
     * transfer date or count.
     */
    private boolean IsTransfer = false;//	过户车	boolean
    private String LastTransferDate;//	上次过户日期(可不填)	string
    private String LastUpdateDateTime;//	更新时间	var
    private String OnLicenseDate;//	上牌日期	string
    private String Owner;//	所有人	string
    private String ProductionDate;//	出厂日期	string
    private String Province;//	省份	string
    private int ShopId;
    private String TrafficInsuranceDueDate;//	交强险到期日	string
    /**
     * Kept as text; transferDataCheck rejects it when it is empty or exactly "0", while other
     * texts such as "00" or " 0" are accepted.
     */
    private String TransferCount;//	过户次数	string
    private String TravelTaxDueDate;//车船税(可不填)
    private String UseKind;//	使用性质	string
    private String VehicleType;//	车系车型	string
    private String VinCode;//	VIN码	string
    private String YearInsuranceDueDate;//	年检到期日	string
    private String capacity;
    private String carYear;
    private String seriesId;
    private String series;
    private String brand;
    private String style;
    /**
     * Selects the branch in basicInfoCheck: 2 requires tempCarInfo to be filled, while the default
     * 1 and any other value require VehicleType in its place.
     */
    private int inputType = 1;
    private String tid;
    private String DetectOrderId;
    /**
     * Written only through setSubmit and read through isSubmit; none of the checks in this class
     * reads it.
     */
    private boolean IsSubmit;//是否提交
    private String ImageUrl;
    /**
     * This and colorConfirm are only stored and returned; no check in this class reads either of
     * them.
     */
    private int transferCountConfirm;//是否二次确认过户次数策略
    private int colorConfirm;//是否二次确认了车身颜色策略
    /**
     * 保存信息成功
     */
    public static final int INPUT_FLAG_INFO_SAVE_SUCCESS = 0;
    /**
     * 基本信息未填
     */
    public static final int INPUT_FLAG_INFO_NOT_ALL = 1;
    /**
     * 过户信息有过户次数为0
     */
    public static final int INPUT_FLAG_INFO_ZERO = 3;
    /**
     * 过户信息未填
     */
    public static final int INPUT_FLAG_INFO_TRANSFER_NOT = 4;
    /**
     * 商业险到期时间未填写
     */
    public static final int INPUT_FLAG_INFO_BUSINESS_INSURANCE = 2;
    /**
     * Result code of the last checkAllData run; it starts at INPUT_FLAG_INFO_SAVE_SUCCESS (0), so
     * reading it before any check reports success.
     */
    private int mSaveInfoFlag = 0;
    /**
     * Required only when inputType is 2, where basicInfoCheck demands it instead of VehicleType.
     */
    private String tempCarInfo;//车轮锁定车牌号


    /**
     * 将未填写的日期置为null
     */
    public void changeDateType() {
        // TextUtils.isEmpty is true for null or a zero-length string, so a value of only spaces is
        // kept as it is; each of the five fields is handled on its own.
        if (TextUtils.isEmpty(getBusinessInsuranceDueDate())) {
            setBusinessInsuranceDueDate(null);
        }
        if (TextUtils.isEmpty(getTrafficInsuranceDueDate())) {
            setTrafficInsuranceDueDate(null);
        }
        if (TextUtils.isEmpty(getYearInsuranceDueDate())) {
            setYearInsuranceDueDate(null);
        }
        if (TextUtils.isEmpty(getLastTransferDate())) {
            setLastTransferDate(null);
        }
        if (TextUtils.isEmpty(getTravelTaxDueDate())) {
            setTravelTaxDueDate(null);
        }
    }

    public int getApparentMileage() {
        return ApparentMileage;
    }

    public String getBrand() {
        return brand;
    }

    public String getBusinessInsurance() {
        return BusinessInsurance;
    }

    public String getBusinessInsuranceDueDate() {
        return BusinessInsuranceDueDate;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getCarBodyColor() {
        return CarBodyColor;
    }

    public String getCarKey() {
        return CarKey;
    }

    public String getCarNo() {
        return CarNo;
    }

    public String getCarPropRightCard() {
        return CarPropRightCard;
    }

    public String getCarType() {
        return CarType;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getCity() {
        return City;
    }

    public int getColorConfirm() {
        return colorConfirm;
    }

    public String getDetectOrderId() {
        return DetectOrderId;
    }

    public String getDrivingLicenseRegistDate() {
        return DrivingLicenseRegistDate;
    }

    public String getEngineModel() {
        return EngineModel;
    }

    public String getEngineNo() {
        return EngineNo;
    }

    public String getEngineSize() {
        return EngineSize;
    }

    public String getFuelType() {
        return FuelType;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getInputType() {
        return inputType;
    }

    public boolean getIsTransfer() {
        return IsTransfer;
    }

    public String getLastTransferDate() {
        return LastTransferDate;
    }

    public String getLastUpdateDateTime() {
        return LastUpdateDateTime;
    }

    public String getOnLicenseDate() {
        return OnLicenseDate;
    }

    public String getOwner() {
        return Owner;
    }

    public String getProductionDate() {
        return ProductionDate;
    }

    public String getProvince() {
        return Province;
    }

    public String getSeries() {
        return series;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public int getShopId() {
        return ShopId;
    }

    public String getStyle() {
        return style;
    }

    public String getTempCarInfo() {
        return tempCarInfo;
    }

    public String getTid() {
        return tid;
    }

    public String getTrafficInsuranceDueDate() {
        return TrafficInsuranceDueDate;
    }

    public String getTransferCount() {
        return TransferCount;
    }

    public int getTransferCountConfirm() {
        return transferCountConfirm;
    }

    public String getTravelTaxDueDate() {
        return TravelTaxDueDate;
    }

    public String getUseKind() {
        return UseKind;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public String getVinCode() {
        return VinCode;
    }

    public String getYearInsuranceDueDate() {
        return YearInsuranceDueDate;
    }

    public void setApparentMileage(int apparentMileage) {
        ApparentMileage = apparentMileage;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBusinessInsurance(String businessInsurance) {
        BusinessInsurance = businessInsurance;
    }

    public void setBusinessInsuranceDueDate(String businessInsuranceDueDate) {
        BusinessInsuranceDueDate = businessInsuranceDueDate;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCarBodyColor(String carBodyColor) {
        CarBodyColor = carBodyColor;
    }

    public void setCarKey(String carKey) {
        CarKey = carKey;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    public void setCarPropRightCard(String carPropRightCard) {
        CarPropRightCard = carPropRightCard;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setColorConfirm(int colorConfirm) {
        this.colorConfirm = colorConfirm;
    }

    public void setDetectOrderId(String detectOrderId) {
        DetectOrderId = detectOrderId;
    }

    public void setDrivingLicenseRegistDate(String drivingLicenseRegistDate) {
        DrivingLicenseRegistDate = drivingLicenseRegistDate;
    }

    public void setEngineModel(String engineModel) {
        EngineModel = engineModel;
    }

    public void setEngineNo(String engineNo) {
        EngineNo = engineNo;
    }

    public void setEngineSize(String engineSize) {
        EngineSize = engineSize;
    }

    public void setFuelType(String fuelType) {
        FuelType = fuelType;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setIsTransfer(boolean isTransfer) {
        IsTransfer = isTransfer;
    }

    public void setLastTransferDate(String lastTransferDate) {
        LastTransferDate = lastTransferDate;
    }

    public void setLastUpdateDateTime(String lastUpdateDateTime) {
        LastUpdateDateTime = lastUpdateDateTime;
    }

    public void setOnLicenseDate(String onLicenseDate) {
        OnLicenseDate = onLicenseDate;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public void setProductionDate(String productionDate) {
        ProductionDate = productionDate;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Paired with isSubmit, which reads the same IsSubmit field.
     */
    public void setSubmit(boolean submit) {
        IsSubmit = submit;
    }

    public void setTempCarInfo(String tempCarInfo) {
        this.tempCarInfo = tempCarInfo;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTrafficInsuranceDueDate(String trafficInsuranceDueDate) {
        TrafficInsuranceDueDate = trafficInsuranceDueDate;
    }

    public void setTransferCount(String transferCount) {
        TransferCount = transferCount;
    }

    public void setTransferCountConfirm(int transferCountConfirm) {
        this.transferCountConfirm = transferCountConfirm;
    }

    public void setTravelTaxDueDate(String travelTaxDueDate) {
        TravelTaxDueDate = travelTaxDueDate;
    }

    public void setUseKind(String useKind) {
        UseKind = useKind;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public void setVinCode(String vinCode) {
        VinCode = vinCode;
    }

    public void setYearInsuranceDueDate(String yearInsuranceDueDate) {
        YearInsuranceDueDate = yearInsuranceDueDate;
    }

    /**
     * 获取保存过户信息属性值
     */
    public int getmSaveInfoFlag() {
        // Meaningful only after checkAllData: 0 on success, 1 if a basic field is missing, 2 for a
        // business-insurance due date without an amount, 3 for a transfer count of "0", 4 for a
        // missing transfer count.
        return mSaveInfoFlag;
    }

    /**
     * Returns true only when every required field is filled: VinCode and EngineNo must be
     * non-empty and not only whitespace, CarNo must keep at least two characters after trimming,
     * ApparentMileage must be non-zero, and the other listed strings must be non-empty, with
     * spaces counting as filled. The branches differ only in tempCarInfo versus VehicleType.
     * Optional fields such as BusinessInsurance, LastTransferDate and TravelTaxDueDate are not
     * checked here. Example: CarNo " A " trims to "A", length 1, so the check fails.
     */
    private boolean basicInfoCheck() {
        //车辆类型选择
        if (getInputType() == 2) {
            //检查基础信息是否都填写
            return !TextUtils.isEmpty(this.getVinCode())
                    && (this.getVinCode() == null || !TextUtils.isEmpty(this.getVinCode().trim()))
                    && !TextUtils.isEmpty(this.getEngineNo())
                    && (this.getEngineNo() == null || !TextUtils.isEmpty(this.getEngineNo().trim()))
                    && !TextUtils.isEmpty(this.getTempCarInfo())
                    && !TextUtils.isEmpty(this.getEngineSize())
                    && !TextUtils.isEmpty(this.getEngineModel())
                    && !TextUtils.isEmpty(this.getOwner())
                    && this.getApparentMileage() != 0
                    && !TextUtils.isEmpty(this.getCarNo())
                    && (this.getCarNo() == null || this.getCarNo().trim().length() >= 2)
                    && !TextUtils.isEmpty(this.getCarType())
                    && !TextUtils.isEmpty(this.getProductionDate())
                    && !TextUtils.isEmpty(this.getCarBodyColor())
                    && !TextUtils.isEmpty(this.getCarKey())
                    && !TextUtils.isEmpty(this.getYearInsuranceDueDate())
                    && !TextUtils.isEmpty(this.getTrafficInsuranceDueDate())
                    && !TextUtils.isEmpty(this.getFuelType());
        }
        //车辆类型输入
        else if (getInputType() == 1) {
            //检查基础信息是否都填写
            return !TextUtils.isEmpty(this.getVinCode())
                    && (this.getVinCode() == null || !TextUtils.isEmpty(this.getVinCode().trim()))
                    && !TextUtils.isEmpty(this.getEngineNo())
                    && (this.getEngineNo() == null || !TextUtils.isEmpty(this.getEngineNo().trim()))
                    && !TextUtils.isEmpty(this.getVehicleType())
                    && !TextUtils.isEmpty(this.getEngineSize())
                    && !TextUtils.isEmpty(this.getEngineModel())
                    && !TextUtils.isEmpty(this.getOwner())
                    && this.getApparentMileage() != 0
                    && !TextUtils.isEmpty(this.getCarNo())
                    && (this.getCarNo() == null || this.getCarNo().trim().length() >= 2)
                    && !TextUtils.isEmpty(this.getCarType())
                    && !TextUtils.isEmpty(this.getProductionDate())
                    && !TextUtils.isEmpty(this.getCarBodyColor())
                    && !TextUtils.isEmpty(this.getCarKey())
                    && !TextUtils.isEmpty(this.getYearInsuranceDueDate())
                    && !TextUtils.isEmpty(this.getTrafficInsuranceDueDate())
                    && !TextUtils.isEmpty(this.getFuelType());
        } else {
            //检查基础信息是否都填写
            return !TextUtils.isEmpty(this.getVinCode())
                    && (this.getVinCode() == null || !TextUtils.isEmpty(this.getVinCode().trim()))
                    && !TextUtils.isEmpty(this.getEngineNo())
                    && (this.getEngineNo() == null || !TextUtils.isEmpty(this.getEngineNo().trim()))
                    && !TextUtils.isEmpty(this.getVehicleType())
                    && !TextUtils.isEmpty(this.getEngineSize())
                    && !TextUtils.isEmpty(this.getEngineModel())
                    && !TextUtils.isEmpty(this.getOwner())
                    && this.getApparentMileage() != 0
                    && !TextUtils.isEmpty(this.getCarNo())
                    && (this.getCarNo() == null || this.getCarNo().trim().length() >= 2)
                    && !TextUtils.isEmpty(this.getCarType())
                    && !TextUtils.isEmpty(this.getProductionDate())
                    && !TextUtils.isEmpty(this.getCarBodyColor())
                    && !TextUtils.isEmpty(this.getCarKey())
                    && !TextUtils.isEmpty(this.getYearInsuranceDueDate())
                    && !TextUtils.isEmpty(this.getTrafficInsuranceDueDate())
                    && !TextUtils.isEmpty(this.getFuelType());
        }
    }

    /**
     * 商业险选择
     */
    private boolean businessDataCheck() {
        // Passes at once when both the due date and the amount are filled; otherwise it passes
        // only when the due date is empty, so an amount without a date is accepted, while a date
        // without an amount sets flag 2 and fails.
        if (!TextUtils.isEmpty(this.getBusinessInsuranceDueDate())
                && !TextUtils.isEmpty(this.getBusinessInsurance())) {
            return true;
        }
        if (TextUtils.isEmpty(this.getBusinessInsuranceDueDate())) {
            return true;
        } else {
            mSaveInfoFlag = INPUT_FLAG_INFO_BUSINESS_INSURANCE;
            return false;
        }
    }

    /**
     * Checks the count only when the car is marked as transferred and has a last transfer date,
     * and otherwise passes. With both set, an empty count gives flag 4 and a count of exactly "0"
     * gives flag 3, and each of these fails. Example: IsTransfer true, LastTransferDate filled and
     * TransferCount "0" set mSaveInfoFlag to 3 and return false.
     */
    private boolean transferDataCheck() {
        if (!this.getIsTransfer() || TextUtils.isEmpty(this.getLastTransferDate())) {
            return true;
        } else {
            if (TextUtils.isEmpty(this.getTransferCount())) {
                mSaveInfoFlag = INPUT_FLAG_INFO_TRANSFER_NOT;
                return false;
            } else {
                if ("0".equals(this.getTransferCount())) {
                    mSaveInfoFlag = INPUT_FLAG_INFO_ZERO;
                    return false;
                } else {
                    // checkAllData settles this value afterwards, because businessDataCheck still
                    // runs and can overwrite it with 2.
                    mSaveInfoFlag = INPUT_FLAG_INFO_SAVE_SUCCESS;
                    return true;
                }
            }
        }

    }

    /**
     * 检查所有的数据填写是否正确
     */
    public boolean checkAllData() {
        // Basic fields are checked first, so a missing basic field reports 1 even when transfer or
        // insurance data is also wrong.
        if (basicInfoCheck()) {
            // && short-circuits, so when transferDataCheck fails businessDataCheck never runs and
            // the flag keeps the transfer code (3 or 4); when the transfer check passes, a
            // business failure leaves flag 2.
            if (transferDataCheck() && businessDataCheck()) {
                mSaveInfoFlag = INPUT_FLAG_INFO_SAVE_SUCCESS;
                return true;
            }
            // Returns without touching the flag, which the failing sub-check has already set.
            return false;
        } else {
            mSaveInfoFlag = INPUT_FLAG_INFO_NOT_ALL;
            return false;
        }
    }

    /**
     * Returns false until setSubmit(true) is called, since a boolean field starts as false.
     */
    public boolean isSubmit() {
        return IsSubmit;
    }

}

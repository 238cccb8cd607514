/*
 * Carries the basic record of a used car under inspection (identity, registration, insurance and
 * transfer details) together with the shop and detection order it belongs to, and decides whether
 * the record is complete enough to save. checkAllData runs three checks in a fixed order: required
 * fields, then transfer data, then commercial insurance. It stops at the first failure and leaves
 * a numeric reason in mSaveInfoFlag, which getmSaveInfoFlag returns afterwards. The set of
 * required fields depends on inputType. changeDateType separately turns empty date strings into
 * null.
 */
package cn.dortemex.merchant.second_car.model;

import android.text.TextUtils;

import java.io.Serializable;

public class BasicInfoBean implements Serializable {
    private int ShopId;
    private boolean IsSubmit;
    private int DetectOrderId;

    private String CarKey;
    private String CarNo;
    private String CarType;
    private String CarBodyColor;
    private String CarPropRightCard;
    private String Province;
    private String City;
    private String EngineSize;
    private String VinCode;
    private String EngineModel;
    private String EngineNo;
    private String Owner;
    private String ProductionDate;
    private String OnLicenseDate;
    private String YearInsuranceDueDate;
    private String TravelTaxDueDate;
    private String UseKind;
    private String LastTransferDate;
    private String BusinessInsurance;
    private String LastUpdateDateTime;
    private String ImageUrl;
    private String BusinessInsuranceDueDate;
    private String TrafficInsuranceDueDate;
    private String FuelType;
    private String VehicleType;
    private String TransferCount;
    private String DrivingLicenseRegistDate;
    /**
     * ApparentMileage is an int, and basicInfoCheck treats 0 as not filled in, so a record with a
     * mileage of exactly 0 never passes.
     */
    private int ApparentMileage;
    /**
     * IsTransfer starts false, so transfer data is not checked at all unless setIsTransfer(true)
     * has been called.
     */
    private boolean IsTransfer = false;
    private int transferCountConfirm;
    private int colorConfirm;

    /**
     * brand, series, seriesId, capacity, carYear and style are plain holders that none of the
     * checks read.
     */
    private String brand;
    private String series;
    private String seriesId;
    private String capacity;
    private String carYear;
    private String style;

    /**
     * inputType starts at 1; when it is 2 the required-field check asks for tempCarInfo instead of
     * VehicleType, and any other value is checked the same way as 1.
     */
    private int inputType = 1;
    /**
     * tempCarInfo is only examined by the checks when inputType is 2.
     */
    private String tempCarInfo;

    public String getTempCarInfo() {
        return tempCarInfo;
    }

    public void setTempCarInfo(String tempCarInfo) {
        this.tempCarInfo = tempCarInfo;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * Reason code left by the last checkAllData run: 0 when all checks passed, 1 for missing basic
     * fields, 2 for a commercial insurance due date without an amount, 3 for a transfer count of
     * exactly "0", 4 for a missing transfer count. Every failing path sets it and success resets
     * it, so after a run it always matches the result; before any run it is 0.
     */
    private int mSaveInfoFlag = 0;


    /**
     * The order matters: a record missing basic fields reports 1 even if its transfer or insurance
     * data are also wrong. Only when all three checks pass is the flag reset to 0 and true
     * returned. After a false result, getmSaveInfoFlag tells which check failed.
     */
    public boolean checkAllData() {
        if (!basicInfoCheck()) {
            mSaveInfoFlag = 1;//基本信息不全
            return false;
        }
        if (!transferDataCheck()) {
            return false;
        }
        if (!businessDataCheck()) {
            return false;
        }

        mSaveInfoFlag = 0;//ok
        return true;
    }


    /**
     * Returns true only if every required field for the current inputType is filled.
     * TextUtils.isEmpty is true for both null and "", so each test covers both cases. VinCode and
     * EngineNo are also rejected when they hold only whitespace. CarNo must keep at least two
     * characters after trimming, so " A " fails while "AB" passes.
     */
    private boolean basicInfoCheck() {
        //inputType为2时校验tempCarInfo，其它情况校验VehicleType
        if (inputType == 2) {
            // Same field list as the other branches, except that tempCarInfo is required in place
            // of VehicleType.
            if (TextUtils.isEmpty(VinCode)
                    || VinCode != null && TextUtils.isEmpty(VinCode.trim())
                    || TextUtils.isEmpty(EngineNo)
                    || EngineNo != null && TextUtils.isEmpty(EngineNo.trim())
                    || TextUtils.isEmpty(tempCarInfo)
                    || TextUtils.isEmpty(EngineSize)
                    || TextUtils.isEmpty(EngineModel)
                    || TextUtils.isEmpty(Owner)
                    || 0 == ApparentMileage
                    || TextUtils.isEmpty(CarNo)
                    || CarNo == null || CarNo != null && CarNo.trim().length() < 2
                    || TextUtils.isEmpty(CarType)
                    || TextUtils.isEmpty(ProductionDate)
                    || TextUtils.isEmpty(CarBodyColor)
                    || TextUtils.isEmpty(CarKey)
                    || TextUtils.isEmpty(YearInsuranceDueDate)
                    || TextUtils.isEmpty(TrafficInsuranceDueDate)
                    || TextUtils.isEmpty(FuelType)) {
                return false;
            }
            return true;
        } else if (inputType == 1) {
            // With inputType 1 the car model is taken from VehicleType, so that field is required
            // here.
            if (TextUtils.isEmpty(VinCode)
                    || VinCode != null && TextUtils.isEmpty(VinCode.trim())
                    || TextUtils.isEmpty(EngineNo)
                    || EngineNo != null && TextUtils.isEmpty(EngineNo.trim())
                    || TextUtils.isEmpty(VehicleType)
                    || TextUtils.isEmpty(EngineSize)
                    || TextUtils.isEmpty(EngineModel)
                    || TextUtils.isEmpty(Owner)
                    || 0 == ApparentMileage
                    || TextUtils.isEmpty(CarNo)
                    || CarNo == null || CarNo != null && CarNo.trim().length() < 2
                    || TextUtils.isEmpty(CarType)
                    || TextUtils.isEmpty(ProductionDate)
                    || TextUtils.isEmpty(CarBodyColor)
                    || TextUtils.isEmpty(CarKey)
                    || TextUtils.isEmpty(YearInsuranceDueDate)
                    || TextUtils.isEmpty(TrafficInsuranceDueDate)
                    || TextUtils.isEmpty(FuelType))
                return false;
            return true;
        } else {
            // Any inputType other than 1 or 2 lands here and is held to exactly the same fields as
            // inputType 1.
            if (TextUtils.isEmpty(VinCode)
                    || VinCode != null && TextUtils.isEmpty(VinCode.trim())
                    || TextUtils.isEmpty(EngineNo)
                    || EngineNo != null && TextUtils.isEmpty(EngineNo.trim())
                    || TextUtils.isEmpty(VehicleType)
                    || TextUtils.isEmpty(EngineSize)
                    || TextUtils.isEmpty(EngineModel)
                    || TextUtils.isEmpty(Owner)
                    || 0 == ApparentMileage
                    || TextUtils.isEmpty(CarNo)
                    || CarNo == null || CarNo != null && CarNo.trim().length() < 2
                    || TextUtils.isEmpty(CarType)
                    || TextUtils.isEmpty(ProductionDate)
                    || TextUtils.isEmpty(CarBodyColor)
                    || TextUtils.isEmpty(CarKey)
                    || TextUtils.isEmpty(YearInsuranceDueDate)
                    || TextUtils.isEmpty(TrafficInsuranceDueDate)
                    || TextUtils.isEmpty(FuelType)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Applies only when IsTransfer is true. A blank LastTransferDate passes. Once a date is given,
     * TransferCount must be non-empty (otherwise flag 4) and must not equal "0" (otherwise flag
     * 3). The "0" test is an exact string match, so "00" or " 0" pass.
     */
    private boolean transferDataCheck() {

        // When IsTransfer is false the method returns true without looking at the date or the
        // count.
        if (IsTransfer) {
            if (TextUtils.isEmpty(LastTransferDate)) {
                //ok
            } else if (TextUtils.isEmpty(TransferCount)) {
                mSaveInfoFlag = 4;//有上次过户日期时，过户次数不能为空
                return false;
            } else if ("0".equals(TransferCount)) {
                mSaveInfoFlag = 3;
                return false;
            } else {
                //ok
                mSaveInfoFlag = 0;
            }

        }
        return true;
    }

    /**
     * Passes when both the due date and the amount are filled, or when the due date is blank
     * whatever the amount. The only failing case is a due date with no amount: for example,
     * BusinessInsuranceDueDate set and BusinessInsurance null skips both returns and reaches flag
     * 2 below.
     */
    private boolean businessDataCheck() {

        if (TextUtils.isEmpty(BusinessInsuranceDueDate)
                || TextUtils.isEmpty(BusinessInsurance)) {
            if (TextUtils.isEmpty(BusinessInsuranceDueDate))
                return true;
        } else {
            return true;
        }
        mSaveInfoFlag = 2;//填了商业险到期日时，商业险金额也须填写
        return false;
    }

    /**
     * Rewrites the five optional date fields so that an empty string becomes null. Non-empty
     * values, including whitespace-only ones such as "  ", are kept as they are. It neither reads
     * nor changes mSaveInfoFlag, so it can run before or after checkAllData.
     */
    public void changeDateType() {
        if (TextUtils.isEmpty(BusinessInsuranceDueDate)) {
            setBusinessInsuranceDueDate(null);
        }
        if (TextUtils.isEmpty(TrafficInsuranceDueDate)) {
            setTrafficInsuranceDueDate(null);
        }
        if (TextUtils.isEmpty(YearInsuranceDueDate)) {
            setYearInsuranceDueDate(null);
        }
        if (TextUtils.isEmpty(LastTransferDate)) {
            setLastTransferDate(null);
        }
        if (TextUtils.isEmpty(TravelTaxDueDate)) {
            setTravelTaxDueDate(null);
        }
    }

    public int getTransferCountConfirm() {
        return transferCountConfirm;
    }

    public void setTransferCountConfirm(int transferCountConfirm) {
        this.transferCountConfirm = transferCountConfirm;
    }

    public int getColorConfirm() {
        return colorConfirm;
    }

    public void setColorConfirm(int colorConfirm) {
        this.colorConfirm = colorConfirm;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Returns the reason code left by the latest checkAllData call; the codes are listed at
     * mSaveInfoFlag.
     */
    public int getmSaveInfoFlag() {
        return mSaveInfoFlag;
    }

    public String getBusinessInsurance() {
        return BusinessInsurance;
    }

    public void setBusinessInsurance(String businessInsurance) {
        BusinessInsurance = businessInsurance;
    }

    public String getDrivingLicenseRegistDate() {
        return DrivingLicenseRegistDate;
    }

    public void setDrivingLicenseRegistDate(String drivingLicenseRegistDate) {
        DrivingLicenseRegistDate = drivingLicenseRegistDate;
    }

    public String getTransferCount() {
        return TransferCount;
    }

    public void setTransferCount(String transferCount) {
        TransferCount = transferCount;
    }

    public int getDetectOrderId() {
        return DetectOrderId;
    }

    public void setDetectOrderId(int detectOrderId) {
        DetectOrderId = detectOrderId;
    }

    public String getVinCode() {
        return VinCode;
    }

    public void setVinCode(String vinCode) {
        VinCode = vinCode;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getEngineNo() {
        return EngineNo;
    }

    public void setEngineNo(String engineNo) {
        EngineNo = engineNo;
    }

    public int getApparentMileage() {
        return ApparentMileage;
    }

    public void setApparentMileage(int apparentMileage) {
        ApparentMileage = apparentMileage;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public String getEngineSize() {
        return EngineSize;
    }

    public void setEngineSize(String engineSize) {
        EngineSize = engineSize;
    }

    public String getEngineModel() {
        return EngineModel;
    }

    public void setEngineModel(String engineModel) {
        EngineModel = engineModel;
    }

    public String getProductionDate() {
        return ProductionDate;
    }

    public void setProductionDate(String productionDate) {
        ProductionDate = productionDate;
    }

    public String getOnLicenseDate() {
        return OnLicenseDate;
    }

    public void setOnLicenseDate(String onLicenseDate) {
        OnLicenseDate = onLicenseDate;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public boolean getIsTransfer() {
        return IsTransfer;
    }

    public void setIsTransfer(boolean isTransfer) {
        IsTransfer = isTransfer;
    }

    public String getLastTransferDate() {
        return LastTransferDate;
    }

    public void setLastTransferDate(String lastTransferDate) {
        LastTransferDate = lastTransferDate;
    }

    public String getUseKind() {
        return UseKind;
    }

    public void setUseKind(String useKind) {
        UseKind = useKind;
    }

    public String getFuelType() {
        return FuelType;
    }

    public void setFuelType(String fuelType) {
        FuelType = fuelType;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getTrafficInsuranceDueDate() {
        return TrafficInsuranceDueDate;
    }

    public void setTrafficInsuranceDueDate(String trafficInsuranceDueDate) {
        TrafficInsuranceDueDate = trafficInsuranceDueDate;
    }

    public String getBusinessInsuranceDueDate() {
        return BusinessInsuranceDueDate;
    }

    public void setBusinessInsuranceDueDate(String businessInsuranceDueDate) {
        BusinessInsuranceDueDate = businessInsuranceDueDate;
    }

    public String getYearInsuranceDueDate() {
        return YearInsuranceDueDate;
    }

    public void setYearInsuranceDueDate(String yearInsuranceDueDate) {
        YearInsuranceDueDate = yearInsuranceDueDate;
    }

    public String getTravelTaxDueDate() {
        return TravelTaxDueDate;
    }

    public void setTravelTaxDueDate(String travelTaxDueDate) {
        TravelTaxDueDate = travelTaxDueDate;
    }

    public String getCarBodyColor() {
        return CarBodyColor;
    }

    public void setCarBodyColor(String carBodyColor) {
        CarBodyColor = carBodyColor;
    }

    public String getCarKey() {
        return CarKey;
    }

    public void setCarKey(String carKey) {
        CarKey = carKey;
    }

    /**
     * isSubmit and setSubmit wrap IsSubmit, which none of the checks read.
     */
    public boolean isSubmit() {
        return IsSubmit;
    }

    public void setSubmit(boolean submit) {
        IsSubmit = submit;
    }

    public String getLastUpdateDateTime() {
        return LastUpdateDateTime;
    }

    public void setLastUpdateDateTime(String lastUpdateDateTime) {
        LastUpdateDateTime = lastUpdateDateTime;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public String getCarPropRightCard() {
        return CarPropRightCard;
    }

    public void setCarPropRightCard(String carPropRightCard) {
        CarPropRightCard = carPropRightCard;
    }


}

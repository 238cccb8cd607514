/*
 * Serializable bean for one arrived-car row with more display detail than
 * ArriveShopSimpleInfoModel. It holds reservation data, customer status, split duration text with
 * a colour and prefix/suffix lists, a combined bay label, home-service naming, an overtime flag
 * and a collapsed-address toggle. All members are plain getters and setters. None of its lists are
 * created on demand, so each stays null until set. Defaults matter for a fresh instance:
 * localIsHidden is true, bayNumberPos is -1, the bay strings are "", and every other int or
 * boolean is 0 or false.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveShopSimpleInfoModelV3 implements Serializable {
    private String userId;
    private String carId;
    private String inTime;
    private String plateNoRegion;
    private String carPlate;
    private String carBrandUrl; // 车品牌图片地址
    private String userName;
    private String userTel;
    private String userEncryptTel;
    private String carType;  //车辆型号
    /**
     * Name text and raw value are kept in two separate String fields; neither setter updates the
     * other, so callers must set both to keep them consistent.
     */
    private String recStatusName; // 客户状态
    private String recStatus; // 客户状态
    private String continuedTime;  // 进厂时长
    /**
     * Stored as a String, so any conversion to a colour value is left to the caller.
     */
    private String continuedTimeColor;  // 进厂时长色调
    private String continuedTimeOnly;  // 每天的时长(满24小时后的时长)
    /**
     * One preformatted String for the bay label, apart from the separate bayNumberPos,
     * currentBayNumberId and currentBayNumberType fields below.
     */
    private String bayNumberNameAndType; // 车位号
    /**
     * The boolean meaning is inverted against what the name suggests: true means nothing is
     * pending, per the existing comment.
     */
    private boolean goToDetail;        // 是否显示详细内容 true:无待处理，false:有待处理
    private boolean vipOrder;  //  是否是vip
    private boolean beHomeService;       // 是否有上门服务
    private String homeServiceName; // 上门服务名称
    /**
     * Defaults to true, so a newly built instance reports the address as collapsed until
     * setLocalIsHidden(false) is called.
     */
    private boolean localIsHidden = true; // 地址是否收起
    /**
     * A primitive int, so it reads 0 until setNumberType is called.
     */
    private int numberType; // 预约到店标识
    private String mobile;
    private String recId;
    private String reservationNumber;
    private String reserveId;
    private String reserveTime;
    /**
     * Reads 0 when never set. reserveStatusName is independent, so the code and the name can
     * disagree unless both are set together.
     */
    private int reserveStatusCode;
    private String reserveStatusName;
    /**
     * A flag separate from goToDetail; neither setter touches the other, so the two can hold any
     * combination.
     */
    private boolean showDetail;
    /**
     * This list and continuedTimeSuffix stay null until set; unlike
     * ArriveShopSimpleInfoModel.getUserProfile, their getters do not create an empty list.
     */
    private List<String> continuedTimePrefix;
    private List<String> continuedTimeSuffix;
    private boolean beTakeSendCar;       // 是否可以接送车
    /**
     * Defaults to false and is changed only through setOverTimeFlag.
     */
    private boolean overTimeFlag;

    /**
     * Stays null until setTag is called; getTag returns the stored reference unchanged.
     */
    private List<ArriveShopListTagModel> tag;    //服务项目集合

    /**
     * Both bay strings default to "" so a new instance has non-null values, until a setter stores
     * null.
     */
    private String unUsedBayNumbers = "";
    private String usedBayNumbers = "";
    /**
     * Starts at -1, a value no list index can take, and keeps it until setBayNumberPos is called.
     */
    private int bayNumberPos = -1;
    private int currentBayNumberId;
    private String currentBayNumberType; //地址底下区域的状态


    public String getBayNumberNameAndType() {
        return bayNumberNameAndType;
    }

    public int getBayNumberPos() {
        return bayNumberPos;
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

    public String getCarType() {
        return carType;
    }

    public String getContinuedTime() {
        return continuedTime;
    }

    public String getContinuedTimeColor() {
        return continuedTimeColor;
    }

    public String getContinuedTimeOnly() {
        return continuedTimeOnly;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this model; the
     * result may be null.
     */
    public List<String> getContinuedTimePrefix() {
        return continuedTimePrefix;
    }

    public List<String> getContinuedTimeSuffix() {
        return continuedTimeSuffix;
    }

    public int getCurrentBayNumberId() {
        return currentBayNumberId;
    }

    public String getCurrentBayNumberType() {
        return currentBayNumberType;
    }

    /**
     * Uses a get prefix on booleans, as do getLocalIsHidden, getOverTimeFlag, getShowDetail and
     * getVipOrder, while isBeHomeService and isBeTakeSendCar use the is prefix.
     */
    public boolean getGoToDetail() {
        return goToDetail;
    }

    public String getHomeServiceName() {
        return homeServiceName;
    }

    public String getInTime() {
        return inTime;
    }

    /**
     * Returns true on a new instance because of the field's initial value, not false like the
     * other booleans.
     */
    public boolean getLocalIsHidden() {
        return localIsHidden;
    }

    public String getMobile() {
        return mobile;
    }

    public int getNumberType() {
        return numberType;
    }

    public boolean getOverTimeFlag() {
        return overTimeFlag;
    }

    public String getPlateNoRegion() {
        return plateNoRegion;
    }

    public String getRecId() {
        return recId;
    }

    public String getRecStatus() {
        return recStatus;
    }

    public String getRecStatusName() {
        return recStatusName;
    }

    public String getReservationNumber() {
        return reservationNumber;
    }

    public String getReserveId() {
        return reserveId;
    }

    public int getReserveStatusCode() {
        return reserveStatusCode;
    }

    public String getReserveStatusName() {
        return reserveStatusName;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public boolean getShowDetail() {
        return showDetail;
    }

    public List<ArriveShopListTagModel> getTag() {
        return tag;
    }

    public String getUnUsedBayNumbers() {
        return unUsedBayNumbers;
    }

    public String getUsedBayNumbers() {
        return usedBayNumbers;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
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

    public boolean getVipOrder() {
        return vipOrder;
    }

    public boolean isBeHomeService() {
        return beHomeService;
    }

    public boolean isBeTakeSendCar() {
        return beTakeSendCar;
    }

    public void setBayNumberNameAndType(String bayNumberNameAndType) {
        this.bayNumberNameAndType = bayNumberNameAndType;
    }

    public void setBayNumberPos(int bayNumberPos) {
        this.bayNumberPos = bayNumberPos;
    }

    public void setBeHomeService(boolean beHomeService) {
        this.beHomeService = beHomeService;
    }

    public void setBeTakeSendCar(boolean beTakeSendCar) {
        this.beTakeSendCar = beTakeSendCar;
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

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setContinuedTime(String continuedTime) {
        this.continuedTime = continuedTime;
    }

    public void setContinuedTimeColor(String continuedTimeColor) {
        this.continuedTimeColor = continuedTimeColor;
    }

    public void setContinuedTimeOnly(String continuedTimeOnly) {
        this.continuedTimeOnly = continuedTimeOnly;
    }

    public void setContinuedTimePrefix(List<String> continuedTimePrefix) {
        this.continuedTimePrefix = continuedTimePrefix;
    }

    public void setContinuedTimeSuffix(List<String> continuedTimeSuffix) {
        this.continuedTimeSuffix = continuedTimeSuffix;
    }

    public void setCurrentBayNumberId(int currentBayNumberId) {
        this.currentBayNumberId = currentBayNumberId;
    }

    public void setCurrentBayNumberType(String currentBayNumberType) {
        this.currentBayNumberType = currentBayNumberType;
    }

    public void setGoToDetail(boolean goToDetail) {
        this.goToDetail = goToDetail;
    }

    public void setHomeServiceName(String homeServiceName) {
        this.homeServiceName = homeServiceName;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    /**
     * Setting false is the only way to change the initial true; no other method here flips the
     * flag.
     */
    public void setLocalIsHidden(boolean localIsHidden) {
        this.localIsHidden = localIsHidden;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public void setOverTimeFlag(boolean overTimeFlag) {
        this.overTimeFlag = overTimeFlag;
    }

    public void setPlateNoRegion(String plateNoRegion) {
        this.plateNoRegion = plateNoRegion;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setRecStatus(String recStatus) {
        this.recStatus = recStatus;
    }

    public void setRecStatusName(String recStatusName) {
        this.recStatusName = recStatusName;
    }

    public void setReservationNumber(String reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }

    public void setReserveStatusCode(int reserveStatusCode) {
        this.reserveStatusCode = reserveStatusCode;
    }

    public void setReserveStatusName(String reserveStatusName) {
        this.reserveStatusName = reserveStatusName;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public void setTag(List<ArriveShopListTagModel> tag) {
        this.tag = tag;
    }

    /**
     * Replaces the "" default as given, so passing null removes the non-null guarantee.
     */
    public void setUnUsedBayNumbers(String unUsedBayNumbers) {
        this.unUsedBayNumbers = unUsedBayNumbers;
    }

    public void setUsedBayNumbers(String usedBayNumbers) {
        this.usedBayNumbers = usedBayNumbers;
    }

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

    public void setVipOrder(boolean vipOrder) {
        this.vipOrder = vipOrder;
    }
}

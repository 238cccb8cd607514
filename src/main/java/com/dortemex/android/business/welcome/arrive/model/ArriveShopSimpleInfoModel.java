/*
 * Serializable bean for one arrived car and its owner: plate, car type, contact numbers, entry
 * time and duration, service tags, flags and bay-number bookkeeping. Almost every member is a
 * plain getter or setter. The exception is getUserProfile, which lazily creates its list and
 * stores it, so that accessor never returns null. The bay fields start with non-null defaults, so
 * a fresh instance reports empty bay lists and no chosen position.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArriveShopSimpleInfoModel implements Serializable {
    private String carId;
    private String userId;
    private String plateNoRegion;
    private String carPlate;
    private String recId;
    private String mobile;
    private String userEncryptTel;
    private String userMaskTel;
    private String reservationNumber;
    /**
     * Both bay-number strings default to "" rather than null, so string calls on a new instance do
     * not throw, until a setter stores null.
     */
    private String unUsedBayNumbers = "";
    private String usedBayNumbers = "";
    /**
     * Starts at -1, which no list index can equal, and keeps that value until setBayNumberPos is
     * called.
     */
    private int bayNumberPos = -1;
    /**
     * A primitive int, so it reads 0 until set; 0 here cannot be told apart from an explicitly
     * assigned 0.
     */
    private int currentBayNumberId;
    private String currentBayNumberType;
    private String userName;
    private String carType;  //车辆型号
    private String inTime;
    private String continuedTime;  // 进厂时长
    private String carBrandUrl; // 车品牌图片地址

    /**
     * Unlike userProfile, this list is never created on demand; it stays null until setTag is
     * called.
     */
    private List<ArriveShopListTagModel> tag;    //服务项目集合
    private boolean beHomeService;       // 是否有上门服务
    private boolean beTakeSendCar;       // 是否可以接送车
    private List<String> userProfile;
    private boolean goToDetail;        // 是否显示详细内容
    private boolean vipOrder;  //  是否是vip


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

    public int getCurrentBayNumberId() {
        return currentBayNumberId;
    }

    public String getCurrentBayNumberType() {
        return currentBayNumberType;
    }

    /**
     * Uses a get prefix for a boolean, unlike isBeHomeService and isBeTakeSendCar, so anything
     * relying on accessor naming sees two different styles in this class.
     */
    public boolean getGoToDetail() {
        return goToDetail;
    }

    public String getInTime() {
        return inTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPlateNoRegion() {
        return plateNoRegion;
    }

    public String getRecId() {
        return recId;
    }

    public String getReservationNumber() {
        return reservationNumber;
    }

    /**
     * Hands back the stored list itself, which may be null, so callers must check before
     * iterating.
     */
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

    public String getUserMaskTel() {
        return userMaskTel;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Lazy creation stores the new ArrayList in the field, so items a caller adds to the returned
     * list stay in this model. After setUserProfile(null), the next call creates a fresh empty
     * list again.
     */
    public List<String> getUserProfile() {
        if (userProfile == null) {
            userProfile = new ArrayList<>();
        }
        return userProfile;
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

    public void setCurrentBayNumberId(int currentBayNumberId) {
        this.currentBayNumberId = currentBayNumberId;
    }

    public void setCurrentBayNumberType(String currentBayNumberType) {
        this.currentBayNumberType = currentBayNumberType;
    }

    public void setGoToDetail(boolean goToDetail) {
        this.goToDetail = goToDetail;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPlateNoRegion(String plateNoRegion) {
        this.plateNoRegion = plateNoRegion;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setReservationNumber(String reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    public void setTag(List<ArriveShopListTagModel> tag) {
        this.tag = tag;
    }

    /**
     * Overwrites the "" default as given, so passing null here removes the non-null guarantee the
     * field starts with.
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

    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Stores the caller's list reference directly; later changes the caller makes to that list
     * show through getUserProfile.
     */
    public void setUserProfile(List<String> userProfile) {
        this.userProfile = userProfile;
    }

    public void setVipOrder(boolean vipOrder) {
        this.vipOrder = vipOrder;
    }
}

/*
 * Serializable bean holding the flat details of one arriving record: contact, plate, reservation,
 * times, bay numbers, status text, service flags and tags. Fields are plain stored values with no
 * checks or formatting. Three fields start with a non-default value: the two bay-number strings
 * and bayNumberPos. userProfile is created empty on first read, while tag stays null until set.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageArriveSimpleInfoModel implements Serializable {

    private String mobile;
    private String carPlate;
    private String recId;
    private String userName;
    private String carBrandUrl;
    /**
     * Starts as the empty string rather than null, so calling string methods on an untouched
     * instance works. The setter still accepts null and overwrites the default.
     */
    private String usedBayNumbers = "";
    private String carType;
    private String continuedTime;
    private String bayNumberTypeAll;
    private String continuedTimeOnly;
    private String reservationNumber;
    private String currentBayNumberType;
    private String statusDesc;
    private String inTime;
    private String carId;
    /**
     * Same empty-string default as usedBayNumbers, with the same reset to null possible through
     * the setter.
     */
    private String unUsedBayNumbers = "";
    private int currentBayNumberId;
    /**
     * Starts at -1 while currentBayNumberId starts at 0, so an untouched instance reports -1. That
     * is not a valid list index, and code using it as a position must check for it first.
     */
    private int bayNumberPos = -1;
    private boolean vipOrder;
    private List<String> userProfile;
    /**
     * Unlike userProfile, this list has no lazy default, so getTag returns null until setTag is
     * called.
     */
    private List<HomePageListTagModel> tag;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Declared after its accessors. Java allows instance fields to be used anywhere in the class,
     * so the order has no effect.
     */
    private String userId;

    public String getReserveStatusStr() {
        return reserveStatusStr;
    }

    public void setReserveStatusStr(String reserveStatusStr) {
        this.reserveStatusStr = reserveStatusStr;
    }

    private String reserveStatusStr;

    public boolean isBeTakeSendCar() {
        return beTakeSendCar;
    }

    public void setBeTakeSendCar(boolean beTakeSendCar) {
        this.beTakeSendCar = beTakeSendCar;
    }

    // 是否接送车上门服务
    private boolean beTakeSendCar;

    public boolean isBeHomeService() {
        return beHomeService;
    }

    public void setBeHomeService(boolean beHomeService) {
        this.beHomeService = beHomeService;
    }

    // 是否上门服务
    private boolean beHomeService;

    public int getBayNumberPos() {
        return bayNumberPos;
    }

    public void setBayNumberPos(int bayNumberPos) {
        this.bayNumberPos = bayNumberPos;
    }

    public String getUnUsedBayNumbers() {
        return unUsedBayNumbers;
    }

    public void setUnUsedBayNumbers(String unUsedBayNumbers) {
        this.unUsedBayNumbers = unUsedBayNumbers;
    }

    public int getCurrentBayNumberId() {
        return currentBayNumberId;
    }

    public void setCurrentBayNumberId(int currentBayNumberId) {
        this.currentBayNumberId = currentBayNumberId;
    }

    /**
     * Boolean getter uses a get prefix instead of is, so anything matching accessors by name sees
     * it as getGoToDetail.
     */
    public boolean getGoToDetail() {
        return goToDetail;
    }

    public void setGoToDetail(boolean goToDetail) {
        this.goToDetail = goToDetail;
    }

    private boolean goToDetail;


    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }


    /**
     * Kept separately from mobile. This class stores both phone forms exactly as given and does no
     * masking or encryption of its own.
     */
    private String userEncryptTel;
    private String userMaskTel;

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public String getUserMaskTel() {
        return userMaskTel;
    }

    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }


    public boolean getVipOrder() {
        return vipOrder;
    }

    public void setVipOrder(boolean vipOrder) {
        this.vipOrder = vipOrder;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
    }

    public String getUsedBayNumbers() {
        return usedBayNumbers;
    }

    public void setUsedBayNumbers(String usedBayNumbers) {
        this.usedBayNumbers = usedBayNumbers;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getContinuedTime() {
        return continuedTime;
    }

    public void setContinuedTime(String continuedTime) {
        this.continuedTime = continuedTime;
    }

    public String getBayNumberTypeAll() {
        return bayNumberTypeAll;
    }

    public void setBayNumberTypeAll(String bayNumberTypeAll) {
        this.bayNumberTypeAll = bayNumberTypeAll;
    }

    public String getContinuedTimeOnly() {
        return continuedTimeOnly;
    }

    public void setContinuedTimeOnly(String continuedTimeOnly) {
        this.continuedTimeOnly = continuedTimeOnly;
    }

    public String getReservationNumber() {
        return reservationNumber;
    }

    public void setReservationNumber(String reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    public String getCurrentBayNumberType() {
        return currentBayNumberType;
    }

    public void setCurrentBayNumberType(String currentBayNumberType) {
        this.currentBayNumberType = currentBayNumberType;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }


    /**
     * The first read on a null field stores a new empty ArrayList and returns it, so later
     * additions through the returned list are kept. Setting null makes the next read create
     * another empty list.
     */
    public List<String> getUserProfile() {
        if (null == userProfile) {
            userProfile = new ArrayList<>();
        }
        return userProfile;
    }

    public void setUserProfile(List<String> userProfile) {
        this.userProfile = userProfile;
    }

    public List<HomePageListTagModel> getTag() {
        return tag;
    }

    public void setTag(List<HomePageListTagModel> tag) {
        this.tag = tag;
    }
}

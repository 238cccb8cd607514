package com.dortemex.android.business.homepage.model;

import java.util.List;
import java.io.Serializable;

/**
 * One car row of the technician dashboard.
 */
public class HomePageCarTechDashboardModel implements Serializable {

    private String recId;
    private String carPlate;
    private String carBrandUrl;
    private String carType;
    private String userName;
    private String statusCode;
    private String statusName;
    private boolean showReceiptStatus;
    private int receiptStatus;
    private HomePageArriveShopJudgeInfoModel judgeInfo;
    private List<HomePageThreeCheckStatusModel> threeChecks;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public boolean isShowReceiptStatus() {
        return showReceiptStatus;
    }

    public void setShowReceiptStatus(boolean showReceiptStatus) {
        this.showReceiptStatus = showReceiptStatus;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public HomePageArriveShopJudgeInfoModel getJudgeInfo() {
        return judgeInfo;
    }

    public void setJudgeInfo(HomePageArriveShopJudgeInfoModel judgeInfo) {
        this.judgeInfo = judgeInfo;
    }

    public List<HomePageThreeCheckStatusModel> getThreeChecks() {
        return threeChecks;
    }

    public void setThreeChecks(List<HomePageThreeCheckStatusModel> threeChecks) {
        this.threeChecks = threeChecks;
    }
}

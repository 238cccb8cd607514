package com.dortemex.android.business.purchase.inquiry.model;

import java.io.Serializable;
import java.util.List;

/**
 * 询价单详情
 */
public class InquiryDetailModel implements Serializable {

    private int enquiryId;
    private String enquiryNo;
    private int enquiryStatus;
    private String enquiryTime;
    private String intervalMinute;
    private String carNo;
    private String vinCode;
    private String carBrand;
    private String carType;
    private String logoUrl;
    private String userName;
    private List<InquiryProductModel> goodsItemList;
    private List<String> purIds;
    private List<String> itemList;
    private List<String> urlList;
    private String expectQuality;
    private String expectTime;

    public int getEnquiryId() {
        return enquiryId;
    }

    public void setEnquiryId(int enquiryId) {
        this.enquiryId = enquiryId;
    }

    public String getEnquiryNo() {
        return enquiryNo;
    }

    public void setEnquiryNo(String enquiryNo) {
        this.enquiryNo = enquiryNo;
    }

    public int getEnquiryStatus() {
        return enquiryStatus;
    }

    public String getEnquiryTime() {
        return enquiryTime;
    }

    public String getIntervalMinute() {
        return intervalMinute;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public List<InquiryProductModel> getGoodsItemList() {
        return goodsItemList;
    }

    public void setGoodsItemList(List<InquiryProductModel> goodsItemList) {
        this.goodsItemList = goodsItemList;
    }

    public List<String> getPurIds() {
        return purIds;
    }

    public void setEnquiryStatus(int enquiryStatus) {
        this.enquiryStatus = enquiryStatus;
    }

    public void setEnquiryTime(String enquiryTime) {
        this.enquiryTime = enquiryTime;
    }

    public void setIntervalMinute(String intervalMinute) {
        this.intervalMinute = intervalMinute;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPurIds(List<String> purIds) {
        this.purIds = purIds;
    }


    public List<String> getItemList() {
        return itemList;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public String getExpectQuality() {
        return expectQuality;
    }

    public void setExpectQuality(String expectQuality) {
        this.expectQuality = expectQuality;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }
}

package com.dortemex.android.business.purchase.inquiry.model;

import java.io.Serializable;
import java.util.List;

/**
 * 询价单列表项
 */
public class InquiryListModel implements Serializable {

    private String enquiryId;
    private String enquiryNo;
    private int enquiryStatus;
    private String enquiryStatusDesc;
    private String enquiryTime;
    private String inquiryInterval;
    private String carNo;
    private String vinCode;
    private String carType;
    private String logoUrl;
    private String userName;
    private int quoteNum;
    private List<String> orderNos;
    private List<InquiryProductModel> itemList;
    private boolean cancelInquiryButton;
    private boolean viewQuotationButton;

    public String getEnquiryId() {
        return enquiryId;
    }

    public String getEnquiryNo() {
        return enquiryNo;
    }

    public int getEnquiryStatus() {
        return enquiryStatus;
    }

    public String getEnquiryStatusDesc() {
        return enquiryStatusDesc;
    }

    public String getEnquiryTime() {
        return enquiryTime;
    }

    public String getInquiryInterval() {
        return inquiryInterval;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getVinCode() {
        return vinCode;
    }

    public String getCarType() {
        return carType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public int getQuoteNum() {
        return quoteNum;
    }

    public List<String> getOrderNos() {
        return orderNos;
    }

    public List<InquiryProductModel> getItemList() {
        return itemList;
    }

    public boolean isCancelInquiryButton() {
        return cancelInquiryButton;
    }

    public boolean isViewQuotationButton() {
        return viewQuotationButton;
    }

    public void setEnquiryId(String enquiryId) {
        this.enquiryId = enquiryId;
    }

    public void setEnquiryNo(String enquiryNo) {
        this.enquiryNo = enquiryNo;
    }

    public void setEnquiryStatus(int enquiryStatus) {
        this.enquiryStatus = enquiryStatus;
    }

    public void setEnquiryStatusDesc(String enquiryStatusDesc) {
        this.enquiryStatusDesc = enquiryStatusDesc;
    }

    public void setEnquiryTime(String enquiryTime) {
        this.enquiryTime = enquiryTime;
    }

    public void setInquiryInterval(String inquiryInterval) {
        this.inquiryInterval = inquiryInterval;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    public void setOrderNos(List<String> orderNos) {
        this.orderNos = orderNos;
    }

    public void setItemList(List<InquiryProductModel> itemList) {
        this.itemList = itemList;
    }

    public void setCancelInquiryButton(boolean cancelInquiryButton) {
        this.cancelInquiryButton = cancelInquiryButton;
    }

    public void setViewQuotationButton(boolean viewQuotationButton) {
        this.viewQuotationButton = viewQuotationButton;
    }
}

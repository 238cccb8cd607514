/*
 * Serializable record of a next-reminder suggestion for a check item. It holds the check and offer
 * sheet it belongs to, the item's display name and serial number, and the suggested mileage and
 * time. Every field, including the mileage and both times, is kept as a String, so nothing is
 * parsed or validated here and any unset field reads as null.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;

/**
 * @desc: 下次提醒类型
 */
public class NextSuggestItem implements Serializable {

    private String checkId;
    private String checkItemDisplayName;
    private String checkItemSerialNumber;
    /**
     * Stored as text, with no date format imposed by this class.
     */
    private String createTime;
    private String offerSheetId;
    private String recId;
    /**
     * Held as text, so callers that compare or add mileages must parse it themselves and handle
     * null or non-numeric values.
     */
    private String suggestedMileage;
    private String suggestedTime;

    public String getCheckId() {
        return checkId;
    }

    public String getCheckItemDisplayName() {
        return checkItemDisplayName;
    }

    public String getCheckItemSerialNumber() {
        return checkItemSerialNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOfferSheetId() {
        return offerSheetId;
    }

    public String getRecId() {
        return recId;
    }

    public String getSuggestedMileage() {
        return suggestedMileage;
    }

    public String getSuggestedTime() {
        return suggestedTime;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setCheckItemDisplayName(String checkItemDisplayName) {
        this.checkItemDisplayName = checkItemDisplayName;
    }

    public void setCheckItemSerialNumber(String checkItemSerialNumber) {
        this.checkItemSerialNumber = checkItemSerialNumber;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOfferSheetId(String offerSheetId) {
        this.offerSheetId = offerSheetId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSuggestedMileage(String suggestedMileage) {
        this.suggestedMileage = suggestedMileage;
    }

    public void setSuggestedTime(String suggestedTime) {
        this.suggestedTime = suggestedTime;
    }
}

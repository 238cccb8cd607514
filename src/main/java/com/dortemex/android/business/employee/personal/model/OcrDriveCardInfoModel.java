/*
 * Holds a driving-licence record as a Serializable bean of String fields: the front and back image
 * paths, the card number, the archive number, the class, the holder's name and a validity range.
 * The validity range is kept twice, as a time pair and a date pair. The date setters also write
 * the matching time field, so startDate and startTime stay equal unless setStartTime is called
 * afterwards, and endDate and endTime stay equal unless setEndTime is called afterwards. Whichever
 * setter runs last decides the value.
 */
package com.dortemex.android.business.employee.personal.model;

import java.io.Serializable;

/**
 * ocr 驾驶证信息.
 */
public class OcrDriveCardInfoModel implements Serializable {

    private String frontImagePath;
    private String backImagePath;
    private String cardCode;
    private String archivesCode;
    /**
     * The trailing underscore keeps the name clear of the reserved word class, and the accessors
     * are named getClass_ and setClass_ so that they do not clash with the final
     * Object.getClass().
     */
    private String class_;
    /**
     * startTime is also written by setStartDate, so it can differ from startDate only through a
     * later setStartTime; the same holds for endTime and setEndDate.
     */
    private String startTime;
    private String endTime;
    private String startDate;
    private String endDate;
    private String name;

    public String getArchivesCode() {
        return archivesCode;
    }

    public void setArchivesCode(String archivesCode) {
        this.archivesCode = archivesCode;
    }

    public String getFrontImagePath() {
        return frontImagePath;
    }

    public void setFrontImagePath(String frontImagePath) {
        this.frontImagePath = frontImagePath;
    }

    public String getBackImagePath() {
        return backImagePath;
    }

    public void setBackImagePath(String backImagePath) {
        this.backImagePath = backImagePath;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getClass_() {
        return class_;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
        // Copies the value into startTime so that callers which only set dates still get it from
        // getStartTime(). For example, setStartDate("A") makes getStartTime() return "A".
        this.startTime = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
        // Same mirroring as setStartDate: endTime follows endDate until setEndTime overrides it,
        // and setEndTime leaves endDate unchanged.
        this.endTime = endDate;
    }
}

/*
 * Serializable record for one rec entry: ids, a status code and display name, an in-time string,
 * and a continued time given as a color string, a description and two parallel string lists of
 * values and units. Every field is a string or a string list, set and read through plain accessors
 * with no parsing.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

public class HomePageMyWorkRecInfoModel implements Serializable {

    /**
     * Held as text; this class parses no color.
     */
    private String continuedTimeColor;
    private String continuedTimeDesc;
    /**
     * Paired by index with continuedTimeValue. Nothing here checks that the two lists have the
     * same length, so a caller that reads value i and unit i should bound both lists.
     */
    private List<String> continuedTimeUnit;
    private List<String> continuedTimeValue;
    private String inTime;
    private String recId;
    /**
     * Kept beside recStatusName; the class does not keep the two consistent.
     */
    private String recStatus;
    private String recStatusName;
    private String shopId;

    public String getContinuedTimeColor() {
        return continuedTimeColor;
    }

    public String getContinuedTimeDesc() {
        return continuedTimeDesc;
    }

    public List<String> getContinuedTimeUnit() {
        return continuedTimeUnit;
    }

    public List<String> getContinuedTimeValue() {
        return continuedTimeValue;
    }

    public String getInTime() {
        return inTime;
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

    public String getShopId() {
        return shopId;
    }

    public void setContinuedTimeColor(String continuedTimeColor) {
        this.continuedTimeColor = continuedTimeColor;
    }

    public void setContinuedTimeDesc(String continuedTimeDesc) {
        this.continuedTimeDesc = continuedTimeDesc;
    }

    public void setContinuedTimeUnit(List<String> continuedTimeUnit) {
        this.continuedTimeUnit = continuedTimeUnit;
    }

    public void setContinuedTimeValue(List<String> continuedTimeValue) {
        this.continuedTimeValue = continuedTimeValue;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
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

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}

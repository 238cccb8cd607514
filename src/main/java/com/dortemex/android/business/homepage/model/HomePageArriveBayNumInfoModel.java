/*
 * Serializable data model for one bay number entry: a numeric id, the number text, tab name, type,
 * display name, a continued-time string, default-choice and retain flags, and a list of
 * HomePageListTagModel tags. It holds no logic; each getter returns its field exactly as last set.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

public class HomePageArriveBayNumInfoModel implements Serializable {
    private int bayNumberId;
    private String bayNumber;
    private String tabName;
    private String bayNumberType;
    /**
     * Primitive booleans, so both flags read false until set.
     */
    private boolean defaultChoose;
    private String bayNumberName;
    /**
     * Kept as text; no parsing or unit is applied in this class.
     */
    private String continuedTime;
    private boolean retain;
    /**
     * Null until set, so callers iterating the tags must check for null first.
     */
    private List<HomePageListTagModel> tag;

    public int getBayNumberId() {
        return bayNumberId;
    }

    public void setBayNumberId(int bayNumberId) {
        this.bayNumberId = bayNumberId;
    }

    public String getBayNumber() {
        return bayNumber;
    }

    public void setBayNumber(String bayNumber) {
        this.bayNumber = bayNumber;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getBayNumberType() {
        return bayNumberType;
    }

    public void setBayNumberType(String bayNumberType) {
        this.bayNumberType = bayNumberType;
    }

    public boolean isDefaultChoose() {
        return defaultChoose;
    }

    public void setDefaultChoose(boolean defaultChoose) {
        this.defaultChoose = defaultChoose;
    }

    public String getBayNumberName() {
        return bayNumberName;
    }

    public void setBayNumberName(String bayNumberName) {
        this.bayNumberName = bayNumberName;
    }

    public String getContinuedTime() {
        return continuedTime;
    }

    public void setContinuedTime(String continuedTime) {
        this.continuedTime = continuedTime;
    }

    public boolean isRetain() {
        return retain;
    }

    public void setRetain(boolean retain) {
        this.retain = retain;
    }

    public List<HomePageListTagModel> getTag() {
        return tag;
    }

    public void setTag(List<HomePageListTagModel> tag) {
        this.tag = tag;
    }

}

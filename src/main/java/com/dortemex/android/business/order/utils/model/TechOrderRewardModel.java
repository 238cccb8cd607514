/*
 * Carries one technician reward entry as plain string fields with getters and setters. It
 * implements Serializable, so an instance can be written by Java serialization or passed where
 * that is required. Every value, including the money, time and priority fields, stays a String, so
 * any number parsing, date handling or ordering by priority happens in the caller.
 */
package com.dortemex.android.business.order.utils.model;

import java.io.Serializable;

public class TechOrderRewardModel implements Serializable {
    private String rewardCode;
    private String rewardTime;
    private String shouldMoney;
    private String showPriority;
    private String showTemplate;
    private String showTitle;
    private String techId;

    public String getRewardCode() {
        return rewardCode;
    }

    public String getRewardTime() {
        return rewardTime;
    }

    /**
     * Returned exactly as it was set; nothing in this class checks that the text holds a valid
     * amount.
     */
    public String getShouldMoney() {
        return shouldMoney;
    }

    public String getShowPriority() {
        return showPriority;
    }

    public String getShowTemplate() {
        return showTemplate;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public String getTechId() {
        return techId;
    }

    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }

    public void setRewardTime(String rewardTime) {
        this.rewardTime = rewardTime;
    }

    public void setShouldMoney(String shouldMoney) {
        this.shouldMoney = shouldMoney;
    }

    public void setShowPriority(String showPriority) {
        this.showPriority = showPriority;
    }

    public void setShowTemplate(String showTemplate) {
        this.showTemplate = showTemplate;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }
}

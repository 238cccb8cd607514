/*
 * Carries one distribution activity's data as a Serializable bean: id, title, status code and its
 * text, description, image, start and end times, two WeChat activity links and a purchase type.
 * Each accessor only reads or assigns its field.
 */
package com.dortemex.android.business.live.model;

import java.io.Serializable;

/**
 * <b>Description</b>: 分销活动信息<br>
 */
public class DistributionActivityModel implements Serializable {

    /**
     * The id is a long, wider than the int ids used by the other live models.
     */
    private long id;
    private String title;
    /**
     * Status is stored both as an int code and as a description String; the setters do not keep
     * the two in step.
     */
    private int activityStatus;
    private String activityStatusDesc;
    private String description;
    private String distributionImageUrl;
    /**
     * Start and end times are Strings, so ordering or comparing them needs parsing first, and no
     * check here keeps start before end.
     */
    private String startTime;
    private String endTime;
    private String weChatActivityQRCodeUrl;
    private String weChatActivityUrl;
    /**
     * Purchase type is an int code with no range check.
     */
    private int purchaseType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getActivityStatusDesc() {
        return activityStatusDesc;
    }

    public void setActivityStatusDesc(String activityStatusDesc) {
        this.activityStatusDesc = activityStatusDesc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDistributionImageUrl() {
        return distributionImageUrl;
    }

    public void setDistributionImageUrl(String distributionImageUrl) {
        this.distributionImageUrl = distributionImageUrl;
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

    public String getWeChatActivityQRCodeUrl() {
        return weChatActivityQRCodeUrl;
    }

    public void setWeChatActivityQRCodeUrl(String weChatActivityQRCodeUrl) {
        this.weChatActivityQRCodeUrl = weChatActivityQRCodeUrl;
    }

    public String getWeChatActivityUrl() {
        return weChatActivityUrl;
    }

    public void setWeChatActivityUrl(String weChatActivityUrl) {
        this.weChatActivityUrl = weChatActivityUrl;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }
}

package com.dortemex.android.business.adaptation.ordercreate.model;

import java.io.Serializable;

/**
 * 创建订单商品项（新版）
 */
public class CreateOrderGoodsModelV2 implements Serializable {

    private String pid;
    private String baoYangType;
    private String category;
    private String fuPid;
    private String imageURL;
    private boolean isGift;
    private String markedPrice;
    private String name;
    private String currency;
    private String num;
    private String price;
    private String remark;
    private String size;
    private String unit;
    private String salesStrategyType;
    private String activityId;
    private String activityName;
    private String activityType;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setBaoYangType(String baoYangType) {
        this.baoYangType = baoYangType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFuPid(String fuPid) {
        this.fuPid = fuPid;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setIsGift(boolean isGift) {
        this.isGift = isGift;
    }

    public void setMarkedPrice(String markedPrice) {
        this.markedPrice = markedPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setSalesStrategyType(String salesStrategyType) {
        this.salesStrategyType = salesStrategyType;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getPid() {
        return pid;
    }

    public String getBaoYangType() {
        return baoYangType;
    }

    public String getCategory() {
        return category;
    }

    public String getFuPid() {
        return fuPid;
    }

    public String getImageURL() {
        return imageURL;
    }

    public boolean getIsGift() {
        return isGift;
    }

    public String getMarkedPrice() {
        return markedPrice;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getSize() {
        return size;
    }

    public String getUnit() {
        return unit;
    }

    public String getSalesStrategyType() {
        return salesStrategyType;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityType() {
        return activityType;
    }
}

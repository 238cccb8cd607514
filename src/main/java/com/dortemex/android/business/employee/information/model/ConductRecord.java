package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * One conduct record of an employee.
 */
public class ConductRecord implements Serializable {

    private int pkid;
    private String createdTime;
    private String happenedTime;
    private String behaviorType;
    private String behaviorTypeChinese;
    private String description;
    private String shopName;

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getHappenedTime() {
        return happenedTime;
    }

    public void setHappenedTime(String happenedTime) {
        this.happenedTime = happenedTime;
    }

    public String getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(String behaviorType) {
        this.behaviorType = behaviorType;
    }

    public String getBehaviorTypeChinese() {
        return behaviorTypeChinese;
    }

    public void setBehaviorTypeChinese(String behaviorTypeChinese) {
        this.behaviorTypeChinese = behaviorTypeChinese;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}

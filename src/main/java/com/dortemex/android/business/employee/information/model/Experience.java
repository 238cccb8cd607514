package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * One stint of the employee at a shop of the chain.
 */
public class Experience implements Serializable {

    private String shopName;
    private String postInfo;
    private boolean active;
    private String leaveReason;
    private String createDateTimeStr;
    private String updateDateTimeStr;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(String postInfo) {
        this.postInfo = postInfo;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    public String getCreateDateTimeStr() {
        return createDateTimeStr;
    }

    public void setCreateDateTimeStr(String createDateTimeStr) {
        this.createDateTimeStr = createDateTimeStr;
    }

    public String getUpdateDateTimeStr() {
        return updateDateTimeStr;
    }

    public void setUpdateDateTimeStr(String updateDateTimeStr) {
        this.updateDateTimeStr = updateDateTimeStr;
    }
}

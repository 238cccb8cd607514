/*
 * Serializable holder of four display strings: an employee name, a shop name, a recent reserve
 * time and a tag for that time, each returned unchanged by its getter.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveEntrustInfoModel implements Serializable {

    private String employeeName;
    private String recentReserveTime;

    /**
     * A separate field from recentReserveTime, so setting one leaves the other as it was. Every
     * field starts null, so callers that show these values handle empty text themselves.
     */
    private String recentReserveTimeTag;
    private String shopName;

    public String getEmployeeName() {
        return employeeName;
    }

    public String getRecentReserveTime() {
        return recentReserveTime;
    }

    public String getRecentReserveTimeTag() {
        return recentReserveTimeTag;
    }

    public String getShopName() {
        return shopName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setRecentReserveTime(String recentReserveTime) {
        this.recentReserveTime = recentReserveTime;
    }

    public void setRecentReserveTimeTag(String recentReserveTimeTag) {
        this.recentReserveTimeTag = recentReserveTimeTag;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}

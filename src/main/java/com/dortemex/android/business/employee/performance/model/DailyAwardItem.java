/*
 * Plain holder for one row of award data: an award amount, an order count and an order install
 * date-time, each kept as a string.
 */
package com.dortemex.android.business.employee.performance.model;

public class DailyAwardItem {

    private String award;
    private String orderCount;
    /**
     * Stored as given, with no date format parsed or checked here, so comparing two values
     * compares text, not times.
     */
    private String orderInstallDateTime;

    public String getAward() {
        return award;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getOrderInstallDateTime() {
        return orderInstallDateTime;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrderInstallDateTime(String orderInstallDateTime) {
        this.orderInstallDateTime = orderInstallDateTime;
    }
}

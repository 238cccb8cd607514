/*
 * Carries one day of a booking dashboard: week, month and short date titles, two date strings, the
 * remaining and total counts, and that day's time parts. Values are stored as given, and nothing
 * here derives one count from another or parses the dates.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReserveTimeDashboardModel implements Serializable {
    private String weekTitle;// 星期
    private String dashboardDate;
    private String currentDate;//当前的时间
    private String shortDateTitle;//日期
    /**
     * remainTotal is an int while reserveTotal is a String, so the two counts are read and written
     * with different types.
     */
    private int remainTotal;//剩余
    private String reserveTotal;//预约总数
    private String monthTitle;//月份
    private List<ReserveDatePartModel> items;

    public String getCurrentDate() {
        return currentDate;
    }

    public String getDashboardDate() {
        return dashboardDate;
    }

    public List<ReserveDatePartModel> getItems() {
        // Creates and keeps an empty list on first read. Callers can add items without a null
        // check, and those additions stay in this object. After setItems(null), the next call
        // creates a fresh list again.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public String getMonthTitle() {
        return monthTitle;
    }

    public int getRemainTotal() {
        return remainTotal;
    }

    public String getReserveTotal() {
        return reserveTotal;
    }

    public String getShortDateTitle() {
        return shortDateTitle;
    }

    public String getWeekTitle() {
        return weekTitle;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setDashboardDate(String dashboardDate) {
        this.dashboardDate = dashboardDate;
    }

    public void setItems(List<ReserveDatePartModel> items) {
        this.items = items;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }

    public void setRemainTotal(int remainTotal) {
        this.remainTotal = remainTotal;
    }

    public void setReserveTotal(String reserveTotal) {
        this.reserveTotal = reserveTotal;
    }

    public void setShortDateTitle(String shortDateTitle) {
        this.shortDateTitle = shortDateTitle;
    }

    public void setWeekTitle(String weekTitle) {
        this.weekTitle = weekTitle;
    }
}

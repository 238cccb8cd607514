/*
 * Summarizes one day of reservation slots for a dashboard: date and weekday titles, the total
 * reservation count, the number of slots left, and the ReserveDatePartModel entries for each time
 * period. getItems never returns null, because it creates the list on first access.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReserveTimeDashboardModel implements Serializable {
    /**
     * 月份标题 eg. 5月23日
     */
    private String monthTitle;
    /**
     * 短日期标题 eg. 5月23日
     */
    private String shortDateTitle;
    /**
     * 最小日期
     */
    private String currentDate;
    /**
     * 星期几
     */
    private String weekTitle;
    /**
     * 预约总数
     */
    private String reserveTotal;
    /**
     * 剩余时间段总数
     */
    private int remainTotal;
    /**
     * 一个时间段的所有预约
     */
    private List<ReserveDatePartModel> items;

    public String getMonthTitle() {
        return monthTitle;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }

    public String getShortDateTitle() {
        return shortDateTitle;
    }

    public void setShortDateTitle(String shortDateTitle) {
        this.shortDateTitle = shortDateTitle;
    }

    public String getWeekTitle() {
        return weekTitle;
    }

    public void setWeekTitle(String weekTitle) {
        this.weekTitle = weekTitle;
    }

    /**
     * reserveTotal is a String while remainTotal is an int, so comparing or adding the two totals
     * needs parsing first.
     */
    public String getReserveTotal() {
        return reserveTotal;
    }

    public void setReserveTotal(String reserveTotal) {
        this.reserveTotal = reserveTotal;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * remainTotal defaults to 0, so an unset dashboard reports no remaining slots.
     */
    public int getRemainTotal() {
        return remainTotal;
    }

    public void setRemainTotal(int remainTotal) {
        this.remainTotal = remainTotal;
    }

    /**
     * If items is null, this creates an empty ArrayList and stores it, so callers can iterate over
     * or add to the list without a null check. Later calls return that same stored list.
     */
    public List<ReserveDatePartModel> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Passing null here is tolerated, because the next getItems call replaces it with a new empty
     * list.
     */
    public void setItems(List<ReserveDatePartModel> items) {
        this.items = items;
    }
}

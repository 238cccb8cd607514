/*
 * Holds one date's group of reservation time slots: a month-and-day title, a flag that controls
 * showing the group when it is full, and the list of ReserveTimeModel slots for that date.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;
import java.util.List;

public class ReserveDateModel implements Serializable {
    /**
     * 月份 5月23日
     */
    private String MonthTitle;

    /**
     * 是否为满员就show
     */
    private boolean fullReserve;
    /**
     * 此时间段的 预约单 列表
     */
    private List<ReserveTimeModel> Items;

    public String getMonthTitle() {
        return MonthTitle;
    }

    public void setMonthTitle(String monthTitle) {
        MonthTitle = monthTitle;
    }

    public boolean isFullReserve() {
        return fullReserve;
    }

    public void setFullReserve(boolean fullReserve) {
        this.fullReserve = fullReserve;
    }

    /**
     * Returns the stored list reference itself, so changes through it change this model; it is
     * null until setItems is called.
     */
    public List<ReserveTimeModel> getItems() {
        return Items;
    }

    public void setItems(List<ReserveTimeModel> items) {
        Items = items;
    }
}

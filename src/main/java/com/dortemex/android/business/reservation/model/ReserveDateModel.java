/*
 * Serializable entry pairing a month title with its list of ReserveTimeModel items and a
 * fullReserve flag.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReserveDateModel implements Serializable {

    private String MonthTitle;
    private List<ReserveTimeModel> Items;
    /**
     * Defaults to false; nothing here derives it from the items, so it changes only through the
     * setter.
     */
    private boolean fullReserve;

    public String getMonthTitle() {
        return MonthTitle;
    }

    public void setMonthTitle(String MonthTitle) {
        this.MonthTitle = MonthTitle;
    }

    public List<ReserveTimeModel> getItems() {
        return Items;
    }

    public void setItems(List<ReserveTimeModel> Items) {
        this.Items = Items;
    }

    public boolean isFullReserve() {
        return fullReserve;
    }

    public void setFullReserve(boolean fullReserve) {
        this.fullReserve = fullReserve;
    }
}

package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReservePackageListModel implements Serializable {

    private String hour;
    private List<ReserveInfoModel> items;
    private String total;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public List<ReserveInfoModel> getItems() {
        return items;
    }

    public void setItems(List<ReserveInfoModel> items) {
        this.items = items;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}

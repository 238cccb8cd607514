/*
 * Bundles what one day's reservation list shows: day information, the package list and the
 * choosable items. Every field is a plain reference and returns null until set.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReservedListModel implements Serializable {

    private ReserveDayInfoModel dayInfo;//日期相关的信息
    /**
     * The field is spelled ReserveList while its accessors are getReserveList and setReserveList.
     * Under Java serialization the field name, not the accessor, identifies the value.
     */
    private List<ReservePackageListModel> ReserveList;//当天的预约服务类型
    private List<ReserveChooseItemModel> chooseItems;

    public List<ReserveChooseItemModel> getChooseItems() {
        return chooseItems;
    }

    public ReserveDayInfoModel getDayInfo() {
        return dayInfo;
    }

    public List<ReservePackageListModel> getReserveList() {
        return ReserveList;
    }

    public void setChooseItems(List<ReserveChooseItemModel> chooseItems) {
        this.chooseItems = chooseItems;
    }

    public void setDayInfo(ReserveDayInfoModel dayInfo) {
        this.dayInfo = dayInfo;
    }

    public void setReserveList(List<ReservePackageListModel> reserveList) {
        ReserveList = reserveList;
    }
}

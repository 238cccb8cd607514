/*
 * Groups a day's reservation listing: a ReserveDayInfoModel header, a list of
 * ReservePackageListModel entries and a list of ReserveChooseItemModel choice items, each kept as
 * given.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;
import java.util.List;

public class ReservedListModel implements Serializable {
    private ReserveDayInfoModel dayInfo;
    private List<ReservePackageListModel> ReserveList;
    private List<ReserveChooseItemModel> chooseItems;

    /**
     * Unlike ReserveTimeDashboardModel.getItems, this returns null when no list has been set.
     */
    public List<ReservePackageListModel> getReserveList() {
        return ReserveList;
    }

    public void setReserveList(List<ReservePackageListModel> reserveList) {
        ReserveList = reserveList;
    }

    public List<ReserveChooseItemModel> getChooseItems() {
        return chooseItems;
    }

    public void setChooseItems(List<ReserveChooseItemModel> chooseItems) {
        this.chooseItems = chooseItems;
    }

    /**
     * dayInfo is null until setDayInfo is called, so callers must check it before reading its
     * fields.
     */
    public ReserveDayInfoModel getDayInfo() {
        return dayInfo;
    }

    public void setDayInfo(ReserveDayInfoModel dayInfo) {
        this.dayInfo = dayInfo;
    }
}

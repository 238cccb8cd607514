/*
 * Groups what one recent-records view carries: a date heading, page entries, the type filters and
 * a list of per-day time dashboards. The class only stores references. Setters assign the list
 * passed in and getters return it, so each getter returns null until set, and any holder of the
 * same list sees changes made through another.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReserveRecentRecordModel implements Serializable {

    private String dateTitle;

    private List<ReservePageInfoModel> pageInfo;
    private List<ReserveFilterTypeModel> reserveTypes;//预约类型
    /**
     * Each entry holds one day's slots, read through ReserveTimeDashboardModel.getItems().
     */
    private List<ReserveTimeDashboardModel> timeDashboardList;

    public String getDateTitle() {
        return dateTitle;
    }

    public List<ReservePageInfoModel> getPageInfo() {
        return pageInfo;
    }

    public List<ReserveFilterTypeModel> getReserveTypes() {
        return reserveTypes;
    }

    public List<ReserveTimeDashboardModel> getTimeDashboardList() {
        return timeDashboardList;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setPageInfo(List<ReservePageInfoModel> pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setReserveTypes(List<ReserveFilterTypeModel> reserveTypes) {
        this.reserveTypes = reserveTypes;
    }

    public void setTimeDashboardList(List<ReserveTimeDashboardModel> timeDashboardList) {
        this.timeDashboardList = timeDashboardList;
    }
}

/*
 * Serializable result holding two separate lists of ReserveInfoModel: reserveList and
 * waitReserveList.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReserveListModel implements Serializable {
    private List<ReserveInfoModel> reserveList;
    /**
     * Either list is null until set, and both getters return the stored lists without copying, so
     * edits to a returned list show up here.
     */
    private List<ReserveInfoModel> waitReserveList;

    public List<ReserveInfoModel> getReserveList() {
        return reserveList;
    }

    public List<ReserveInfoModel> getWaitReserveList() {
        return waitReserveList;
    }

    public void setReserveList(List<ReserveInfoModel> reserveList) {
        this.reserveList = reserveList;
    }

    public void setWaitReserveList(List<ReserveInfoModel> waitReserveList) {
        this.waitReserveList = waitReserveList;
    }
}

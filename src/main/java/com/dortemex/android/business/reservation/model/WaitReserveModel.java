/*
 * Holds one page of waiting reservations: the records, the option list offered with them, and a
 * total count.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class WaitReserveModel implements Serializable {
    /**
     * total is stored on its own and is not taken from datas.size(), so it can differ from the
     * number of records held here.
     */
    private int total;

    private List<ReserveInfoModel> datas;
    private List<ReserveOptionsModel> optionList;

    public List<ReserveInfoModel> getDatas() {
        return datas;
    }

    public List<ReserveOptionsModel> getOptionList() {
        return optionList;
    }

    public int getTotal() {
        return total;
    }

    public void setDatas(List<ReserveInfoModel> datas) {
        this.datas = datas;
    }

    public void setOptionList(List<ReserveOptionsModel> optionList) {
        this.optionList = optionList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

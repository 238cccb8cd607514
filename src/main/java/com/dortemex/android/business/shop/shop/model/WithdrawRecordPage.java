/*
 * Pairs a list of WithdrawRecord entries with a separately set int total; total is not derived
 * from the list, so the two can disagree.
 */
package com.dortemex.android.business.shop.shop.model;

import java.util.List;

public class WithdrawRecordPage {
    private List<WithdrawRecord> list;
    private int total;

    public List<WithdrawRecord> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<WithdrawRecord> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

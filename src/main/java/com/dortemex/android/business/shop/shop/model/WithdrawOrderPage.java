/*
 * Pairs a list of WithdrawOrderModel entries with an int total that is set on its own, so total
 * need not equal the list size.
 */
package com.dortemex.android.business.shop.shop.model;

import java.util.List;

public class WithdrawOrderPage {
    private List<WithdrawOrderModel> list;
    private int total;

    public List<WithdrawOrderModel> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<WithdrawOrderModel> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

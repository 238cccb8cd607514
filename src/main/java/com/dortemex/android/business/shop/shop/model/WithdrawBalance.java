/*
 * Keeps WithdrawOrderModel entries in two lists, available and reservoir, each null until set. The
 * getters return the stored lists themselves, and no entry is copied or moved between them here.
 */
package com.dortemex.android.business.shop.shop.model;

import java.util.List;

public class WithdrawBalance {

    private List<WithdrawOrderModel> available;
    private List<WithdrawOrderModel> reservoir;


    public List<WithdrawOrderModel> getAvailable() {
        return available;
    }

    public List<WithdrawOrderModel> getReservoir() {
        return reservoir;
    }

    public void setAvailable(List<WithdrawOrderModel> available) {
        this.available = available;
    }

    public void setReservoir(List<WithdrawOrderModel> reservoir) {
        this.reservoir = reservoir;
    }
}

package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.List;

public class OrderNotInstallQueryInfoModel implements Serializable {
    private int total;
    private List<TireOrderModel> results;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<TireOrderModel> getResults() {
        return results;
    }

    public void setResults(List<TireOrderModel> results) {
        this.results = results;
    }
}

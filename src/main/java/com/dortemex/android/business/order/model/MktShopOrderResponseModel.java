package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class MktShopOrderResponseModel implements Serializable {
    private String total;
    private String results;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }
}

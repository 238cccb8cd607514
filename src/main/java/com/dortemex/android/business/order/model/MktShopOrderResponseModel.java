package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.List;

public class MktShopOrderResponseModel implements Serializable {
    private int total;
    private List<ShopOrderResultModel> results;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ShopOrderResultModel> getResults() {
        return results;
    }

    public void setResults(List<ShopOrderResultModel> results) {
        this.results = results;
    }
}

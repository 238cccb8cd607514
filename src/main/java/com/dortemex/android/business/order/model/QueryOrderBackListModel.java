package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.List;

public class QueryOrderBackListModel implements Serializable {
    private List<OrderBackTaskModel> results;

    public List<OrderBackTaskModel> getResults() {
        return results;
    }

    public void setResults(List<OrderBackTaskModel> results) {
        this.results = results;
    }
}

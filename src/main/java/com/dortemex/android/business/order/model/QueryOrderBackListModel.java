package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class QueryOrderBackListModel implements Serializable {
    private String results;

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }
}

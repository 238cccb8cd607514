/*
 * Holds one page of external-mining history: the totalCount field and the list of history rows.
 * Both stay at their defaults, 0 and null, until the setters run.
 */
package com.dortemex.android.business.purchase.external_mining.model;

import java.io.Serializable;
import java.util.List;

public class EMHistoryResponseModel implements Serializable {

    private int totalCount;
    private List<ExternalMiningHistoryModel> result;

    public List<ExternalMiningHistoryModel> getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setResult(List<ExternalMiningHistoryModel> result) {
        this.result = result;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

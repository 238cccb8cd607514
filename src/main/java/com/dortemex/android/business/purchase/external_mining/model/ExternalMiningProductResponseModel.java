/*
 * Wraps one product query result: the totalCount field and the list of ExternalMiningProductModel
 * items. The count and the list are set independently, so the list size need not equal totalCount.
 */
package com.dortemex.android.business.purchase.external_mining.model;

import java.io.Serializable;
import java.util.List;

public class ExternalMiningProductResponseModel implements Serializable {

    private int totalCount;
    private List<ExternalMiningProductModel> result;

    public List<ExternalMiningProductModel> getResult() {
        return result;
    }


    public int getTotalCount() {
        return totalCount;
    }

    public void setResult(List<ExternalMiningProductModel> result) {
        this.result = result;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

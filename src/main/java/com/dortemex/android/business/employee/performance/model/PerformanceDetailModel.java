/*
 * Serializable holder for a list of per-order performance details, plus award and order-count
 * totals kept as strings and not derived from the list.
 */
package com.dortemex.android.business.employee.performance.model;

import java.io.Serializable;
import java.util.List;

public class PerformanceDetailModel implements Serializable {
    /**
     * Java serialization writes this list too, which works when the list instance itself is
     * serializable; its elements, PerformanceOrderDetail, implement Serializable.
     */
    private List<PerformanceOrderDetail> performanceDetail;
    private String sumAward;
    private String sumOrderCount;

    public List<PerformanceOrderDetail> getPerformanceDetail() {
        return performanceDetail;
    }

    public String getSumAward() {
        return sumAward;
    }

    public String getSumOrderCount() {
        return sumOrderCount;
    }

    public void setPerformanceDetail(List<PerformanceOrderDetail> performanceDetail) {
        this.performanceDetail = performanceDetail;
    }

    public void setSumAward(String sumAward) {
        this.sumAward = sumAward;
    }

    public void setSumOrderCount(String sumOrderCount) {
        this.sumOrderCount = sumOrderCount;
    }
}

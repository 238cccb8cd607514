/*
 * Serializable data holder for one performance detail view: a list of detail rows plus two totals,
 * the order count and the accumulated commission. Both totals are kept as strings, so no number
 * parsing or formatting happens here.
 */
package cn.dortemex.merchant.employee.performance.model;

import java.io.Serializable;
import java.util.List;

public class PerformanceDetailModel implements Serializable {

    /**
     * Per-row entries; the getter returns the stored list itself, and it stays null until
     * setPerformanceDetail is called.
     */
    private List<PerformanceDetailItem> performanceDetail;

    /**
     * 总的订单量
     */
    private String sumOrderCount;
    /**
     * 累计提成
     */
    private String sumAward;

    public List<PerformanceDetailItem> getPerformanceDetail() {
        return performanceDetail;
    }

    public void setPerformanceDetail(List<PerformanceDetailItem> performanceDetail) {
        this.performanceDetail = performanceDetail;
    }

    public String getSumOrderCount() {
        return sumOrderCount;
    }

    public void setSumOrderCount(String sumOrderCount) {
        this.sumOrderCount = sumOrderCount;
    }

    public String getSumAward() {
        return sumAward;
    }

    public void setSumAward(String sumAward) {
        this.sumAward = sumAward;
    }
}

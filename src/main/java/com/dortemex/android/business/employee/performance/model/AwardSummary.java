/*
 * Holds a list of per-day award rows together with award and order-count totals, all as strings.
 * The totals are stored separately, and nothing here computes them from the list or checks that
 * they match it.
 */
package com.dortemex.android.business.employee.performance.model;

import java.util.List;

public class AwardSummary {

    private List<DailyAwardItem> list;
    private String sumAward;
    private String sumOrderCount;

    public List<DailyAwardItem> getList() {
        return list;
    }

    public String getSumAward() {
        return sumAward;
    }

    public String getSumOrderCount() {
        return sumOrderCount;
    }

    public void setList(List<DailyAwardItem> list) {
        this.list = list;
    }

    public void setSumAward(String sumAward) {
        this.sumAward = sumAward;
    }

    public void setSumOrderCount(String sumOrderCount) {
        this.sumOrderCount = sumOrderCount;
    }
}

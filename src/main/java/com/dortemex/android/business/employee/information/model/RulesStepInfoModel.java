/*
 * Serializable step of a rule, one element of EditShopRuleInfoModel.ratios. It pairs an amount
 * with a ratio and the id of its performance rule.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

public class RulesStepInfoModel implements Serializable {
    /**
     * amount and ratio are binary doubles, so decimal values are held approximately.
     */
    private double amount;
    private long performanceRuleId;
    private double ratio;

    public double getAmount() {
        return amount;
    }

    public long getPerformanceRuleId() {
        return performanceRuleId;
    }

    public double getRatio() {
        return ratio;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPerformanceRuleId(long performanceRuleId) {
        this.performanceRuleId = performanceRuleId;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}

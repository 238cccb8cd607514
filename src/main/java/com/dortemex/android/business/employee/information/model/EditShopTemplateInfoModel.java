/*
 * Serializable commission template for one shop. It holds a list of EditShopRuleInfoModel rules,
 * each carrying RulesStepInfoModel steps, plus a separate ratio and rule identifiers.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

public class EditShopTemplateInfoModel implements Serializable {
    private List<EditShopRuleInfoModel> commissionRatios;
    private double notTireCommissionRatio;
    /**
     * Both rule identifiers are longs that default to 0 when absent, which cannot be told apart
     * from a real id of 0.
     */
    private long performanceMainRuleId;
    private String ruleSubject;
    /**
     * shopId is a String here but an int in EmployeeInfo, so copying between the two needs a
     * conversion.
     */
    private String shopId;
    /**
     * techId is an int here, while ShopEmployeeExternalInfo holds it as a String.
     */
    private int techId;
    private long tuhuRuleRelationId;

    /**
     * Returns the held list itself, not a copy, so a caller's changes show up in this template.
     */
    public List<EditShopRuleInfoModel> getCommissionRatios() {
        return commissionRatios;
    }

    public double getNotTireCommissionRatio() {
        return notTireCommissionRatio;
    }

    public long getPerformanceMainRuleId() {
        return performanceMainRuleId;
    }

    public String getRuleSubject() {
        return ruleSubject;
    }

    public String getShopId() {
        return shopId;
    }

    public int getTechId() {
        return techId;
    }

    public long getTuhuRuleRelationId() {
        return tuhuRuleRelationId;
    }

    public void setCommissionRatios(List<EditShopRuleInfoModel> commissionRatios) {
        this.commissionRatios = commissionRatios;
    }

    public void setNotTireCommissionRatio(double notTireCommissionRatio) {
        this.notTireCommissionRatio = notTireCommissionRatio;
    }

    public void setPerformanceMainRuleId(long performanceMainRuleId) {
        this.performanceMainRuleId = performanceMainRuleId;
    }

    public void setRuleSubject(String ruleSubject) {
        this.ruleSubject = ruleSubject;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTechId(int techId) {
        this.techId = techId;
    }

    public void setTuhuRuleRelationId(long tuhuRuleRelationId) {
        this.tuhuRuleRelationId = tuhuRuleRelationId;
    }
}

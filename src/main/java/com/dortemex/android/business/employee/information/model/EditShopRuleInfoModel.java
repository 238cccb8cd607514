/*
 * Serializable rule entry held in EditShopTemplateInfoModel.commissionRatios. Its ratios list
 * nests RulesStepInfoModel steps, giving a template, rule, step tree.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

public class EditShopRuleInfoModel implements Serializable {
    private int activeStatus;
    /**
     * calculateType and activeStatus are int codes with no named values here; when unset they read
     * as 0.
     */
    private int calculateType;
    /**
     * calculateValue is a binary double, so a decimal such as 0.1 is held only approximately.
     */
    private double calculateValue;
    private List<RulesStepInfoModel> ratios;
    private String salaryType;

    public int getActiveStatus() {
        return activeStatus;
    }

    public int getCalculateType() {
        return calculateType;
    }

    public double getCalculateValue() {
        return calculateValue;
    }

    public List<RulesStepInfoModel> getRatios() {
        return ratios;
    }

    public String getSalaryType() {
        return salaryType;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setCalculateType(int calculateType) {
        this.calculateType = calculateType;
    }

    public void setCalculateValue(double calculateValue) {
        this.calculateValue = calculateValue;
    }

    public void setRatios(List<RulesStepInfoModel> ratios) {
        this.ratios = ratios;
    }

    public void setSalaryType(String salaryType) {
        this.salaryType = salaryType;
    }
}

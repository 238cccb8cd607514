/*
 * Groups the numeric-input configuration with the ordered list of calculation bands.
 * getInputNumStatus reads only the band list and returns the status of the first band that
 * matches, so the order of this list matters.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.List;

public class OnlineRoutineCheckOptionRuleModel implements Serializable {

    public List<OnlineRoutineCheckOptionNumCalRuleModel> getCalculationRuleList() {
        return calculationRuleList;
    }

    public void setCalculationRuleList(List<OnlineRoutineCheckOptionNumCalRuleModel> calculationRuleList) {
        this.calculationRuleList = calculationRuleList;
    }

    public OnlineRoutineCheckOptionNumConfigModel getInputNumConfig() {
        return inputNumConfig;
    }

    public void setInputNumConfig(OnlineRoutineCheckOptionNumConfigModel inputNumConfig) {
        this.inputNumConfig = inputNumConfig;
    }

    // 录入规则
    private OnlineRoutineCheckOptionNumConfigModel inputNumConfig;
    // 计算规则
    private List<OnlineRoutineCheckOptionNumCalRuleModel> calculationRuleList;
}

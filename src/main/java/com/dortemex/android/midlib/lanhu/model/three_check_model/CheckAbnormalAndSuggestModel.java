/*
 * Holds the abnormal-finding and suggestion data for one check item: an id, a list of
 * ThreeCheckResult entries and two levels kept as text. Nothing is defaulted, so the list and the
 * strings stay null until assigned, and getCheckResult never creates a list.
 */
package com.dortemex.android.midlib.lanhu.model.three_check_model;

import java.io.Serializable;
import java.util.List;

public class CheckAbnormalAndSuggestModel implements Serializable {

    private int PKID;
    private List<ThreeCheckResult> CheckResult;
    private String AttentionLevel;
    private String RepairLevel;

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public String getAttentionLevel() {
        return AttentionLevel;
    }

    public void setAttentionLevel(String attentionLevel) {
        AttentionLevel = attentionLevel;
    }

    public String getRepairLevel() {
        return RepairLevel;
    }

    public void setRepairLevel(String repairLevel) {
        RepairLevel = repairLevel;
    }

    public List<ThreeCheckResult> getCheckResult() {
        return CheckResult;
    }

    public void setCheckResult(List<ThreeCheckResult> checkResult) {
        CheckResult = checkResult;
    }
}

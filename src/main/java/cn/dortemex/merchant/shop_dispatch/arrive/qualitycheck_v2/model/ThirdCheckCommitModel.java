/*
 * Serializable bean gathering one check's record id, the checker's id, name and signature, and a
 * list of per-property result entries.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThirdCheckCommitModel implements Serializable {
    private String RecId;
    private String CheckPersonId;
    private String CheckPersonName;
    /**
     * A plain string, whose format is whatever the setter is given.
     */
    private String CheckorSignature;
    private List<ThirdCheckResultData> CheckResult;

    public String getRecId() {
        return RecId;
    }

    public void setRecId(String recId) {
        RecId = recId;
    }

    public String getCheckPersonId() {
        return CheckPersonId;
    }

    public String getCheckPersonName() {
        return CheckPersonName;
    }

    public void setCheckPersonName(String checkPersonName) {
        CheckPersonName = checkPersonName;
    }

    public void setCheckPersonId(String checkPersonId) {
        CheckPersonId = checkPersonId;
    }

    public String getCheckorSignature() {
        return CheckorSignature;
    }

    public void setCheckorSignature(String checkorSignature) {
        CheckorSignature = checkorSignature;
    }

    /**
     * Creates and stores an empty list on the first call when none is set, so the caller never
     * receives null and can add results straight onto the returned list. A later
     * setCheckResult(null) is undone by the next call here.
     */
    public List<ThirdCheckResultData> getCheckResult() {
        if (CheckResult == null) {
            CheckResult = new ArrayList<>();
        }
        return CheckResult;
    }

    public void setCheckResult(List<ThirdCheckResultData> checkResult) {
        CheckResult = checkResult;
    }
}

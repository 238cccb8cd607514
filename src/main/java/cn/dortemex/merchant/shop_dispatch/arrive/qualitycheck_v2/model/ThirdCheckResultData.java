/*
 * Serializable bean for one per-property result: a display name, the property id and an int value.
 * QualityCheckDetailAdapter shows the cuohao mark when that value is 0 and duihao otherwise.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;

public class ThirdCheckResultData implements Serializable {
    private int NumericValue;
    private String DisplayName;
    private int  ProperTyId;

    public int getProperTyId() {
        return ProperTyId;
    }

    public void setProperTyId(int properTyId) {
        ProperTyId = properTyId;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public int getNumericValue() {
        return NumericValue;
    }

    public void setNumericValue(int numericValue) {
        NumericValue = numericValue;
    }
}

/*
 * Serializable bean for one answer entry, holding a display name, an int numeric value and a type
 * string, each reached through a plain getter and setter. The capitalised field names are kept as
 * they stand.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;

public class AnswerModel implements Serializable {
    private String DisplayName;
    private int NumericValue;
    private String Type;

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

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}

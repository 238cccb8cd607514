/*
 * Gson-mapped Serializable filter group: a type key, a zhName label and its list of ConditionValue
 * choices.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FilterCondition implements Serializable {
    @SerializedName("type")
    private String Type;
    @SerializedName("zhName")
    private String ZhName;
    /**
     * Not defaulted, so it stays null when the JSON has no values key.
     */
    @SerializedName("values")
    private List<ConditionValue> Values;

    public String getType() {
        return Type;
    }

    public List<ConditionValue> getValues() {
        return Values;
    }

    public String getZhName() {
        return ZhName;
    }

    public void setType(String value) {
        this.Type = value;
    }

    public void setValues(List<ConditionValue> value) {
        this.Values = value;
    }

    public void setZhName(String value) {
        this.ZhName = value;
    }

    /**
     * The Values part prints each element through ConditionValue.toString, because the list's own
     * toString calls it on each entry.
     */
    @Override
    public String toString() {
        return "FilterCondition{" +
                "Type='" + Type + '\'' +
                ", ZhName='" + ZhName + '\'' +
                ", Values=" + Values +
                '}';
    }
}

/*
 * Holds one result entry of an abnormal-and-suggestion record: a Type label, a display name and a
 * list of string values. All three start null and have no defaults.
 */
package com.dortemex.android.midlib.lanhu.model.three_check_model;

import java.io.Serializable;
import java.util.List;

public class ThreeCheckResult implements Serializable {


    private List<String> Data;
    private String Type;
    private String DisplayName;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public List<String> getData() {
        return Data;
    }

    public void setData(List<String> data) {
        Data = data;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }
}

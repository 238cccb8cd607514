/*
 * Serializable description of one order action: code, description, status, tip text, URL and an
 * importance flag. The strings are null until set, and the flag is false until set.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderOperationModel implements Serializable {

    private String Code;

    private String Description;

    private boolean IsImportance;

    private String OpStatus;

    private String Tip;

    private String url;

    /**
     * All getters return the stored fields directly with no defaults, so null reaches callers for
     * any value never set.
     */
    public String getCode() {
        return Code;
    }

    public String getDescription() {
        return Description;
    }

    public String getOpStatus() {
        return OpStatus;
    }

    public String getTip() {
        return Tip;
    }

    public String getUrl() {
        return url;
    }

    public boolean isImportance() {
        return IsImportance;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setIsImportance(boolean isImportance) {
        IsImportance = isImportance;
    }

    public void setOpStatus(String opStatus) {
        OpStatus = opStatus;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

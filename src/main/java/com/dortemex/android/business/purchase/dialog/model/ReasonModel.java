package com.dortemex.android.business.purchase.dialog.model;

import java.io.Serializable;

/**
 * 投诉原因项
 */
public class ReasonModel implements Serializable {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * A code/value tag shown on a dispatch row.
 */
public class HomePageListTagModel implements Serializable {

    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

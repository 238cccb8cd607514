package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * A kind of conduct record that can be chosen: code sent to the server, name shown.
 */
public class Behavior implements Serializable {

    private String code;
    private String displayName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}

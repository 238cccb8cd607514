package com.dortemex.android.business.base.model.adaptation;

import java.io.Serializable;

/**
 * Why a way of creating an order is not available: a reason code and its text.
 */
public class CreateOrderDisableReasonsModel implements Serializable {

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

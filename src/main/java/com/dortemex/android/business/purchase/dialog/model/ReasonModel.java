package com.dortemex.android.business.purchase.dialog.model;

import java.io.Serializable;

/**
 * 投诉原因项
 */
public class ReasonModel implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }

}

package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveActionModel implements Serializable {

    private String actionCode;

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }
}

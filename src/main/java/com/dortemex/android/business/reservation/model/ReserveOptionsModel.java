package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveOptionsModel implements Serializable {

    private String name;
    private String value;
    private boolean status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}

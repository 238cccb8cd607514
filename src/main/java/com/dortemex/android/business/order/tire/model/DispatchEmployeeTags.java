package com.dortemex.android.business.order.tire.model;

import java.io.Serializable;

public class DispatchEmployeeTags implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

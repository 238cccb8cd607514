package com.dortemex.android.business.order.tire.model;

import java.io.Serializable;

public class DispatchEmployeeTags implements Serializable {
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

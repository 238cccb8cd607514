package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class OrderItemContentModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveProductModel implements Serializable {

    private String count;
    private String name;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

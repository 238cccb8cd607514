package com.dortemex.android.business.checkcar.precheck5.model;

import java.io.Serializable;

public class CustomerRequireBindOrderProductModel implements Serializable {
    private String name;
    private String size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}

package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;

public class ProductInfoModel implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.dortemex.android.business.checkcar.threecheck.model;

import java.io.Serializable;

public class XDCResultModel implements Serializable {
    private String name;
    private String value;
    private String color;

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

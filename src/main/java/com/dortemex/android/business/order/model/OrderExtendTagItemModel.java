package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class OrderExtendTagItemModel implements Serializable {
    private String text;
    private String color;
    private String code;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

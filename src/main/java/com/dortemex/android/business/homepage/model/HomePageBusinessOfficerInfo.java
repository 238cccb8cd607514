package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * One figure of the business-officer card: label, value, status text and its colour type (0 red, 2 green, else neutral).
 */
public class HomePageBusinessOfficerInfo implements Serializable {

    private String field;
    private String value;
    private String desc;
    private int colorType;
    private String url;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

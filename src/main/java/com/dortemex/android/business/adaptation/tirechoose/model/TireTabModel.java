package com.dortemex.android.business.adaptation.tirechoose.model;

import java.io.Serializable;

/**
 * 轮胎商品标签
 */
public class TireTabModel implements Serializable {

    private String name;
    private String color;
    private String tagBackGroundColor;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTagBackGroundColor() {
        return tagBackGroundColor;
    }

    public void setTagBackGroundColor(String tagBackGroundColor) {
        this.tagBackGroundColor = tagBackGroundColor;
    }

}

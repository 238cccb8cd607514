/*
 * Stores five String properties of a product category, each passed through its getter and setter
 * unchanged and null until set.
 */
package com.dortemex.android.business.shop.shop.model;

public class ProductTypeInfo {
    /**
     * The colour is kept as a String and not parsed here, so its format is whatever the setter was
     * given.
     */
    private String color; // 商品类目颜色
    /**
     * Frequency and timeliness are Strings rather than numbers, so no unit or range is enforced by
     * this class.
     */
    private String frequency; // 使用频次
    private String timeliness; // 时效
    private String typeDescription; // 类目描述
    private String typeName; // 类目名称

    public String getColor() {
        return color;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getTimeliness() {
        return timeliness;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setTimeliness(String timeliness) {
        this.timeliness = timeliness;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}

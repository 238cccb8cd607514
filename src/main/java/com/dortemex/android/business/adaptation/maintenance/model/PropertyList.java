package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;

/**
 * 商品属性项
 */
public class PropertyList implements Serializable {

    private String property;
    private String propertyValue;

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

}

package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;

/**
 * 车型属性（属性名与属性值），随车辆信息提交
 */
public class Properties implements Serializable {

    private String propertyName;
    private String propertyValue;

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}

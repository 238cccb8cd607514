package com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model;

import java.io.Serializable;

/**
 * 车型属性（属性名与属性值），随轮胎筛选条件查询提交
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

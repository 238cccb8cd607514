package com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.resp;

import java.io.Serializable;

/**
 * 轮胎筛选条件子值
 */
public class SubFilterValue implements Serializable {

    private String subFilterValue;

    public String getSubFilterValue() {
        return subFilterValue;
    }

    public void setSubFilterValue(String subFilterValue) {
        this.subFilterValue = subFilterValue;
    }

}

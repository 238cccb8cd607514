/*
 * Holds unit configuration for a product: a description, a display unit string and a MinScale
 * value.
 */
package com.dortemex.android.business.adaptation.oil_change.model;

import java.io.Serializable;

/**
 * 机油单位配置Model
 */
public class UnitInfoModel implements Serializable {
    private String Des;
    private String DisplayUnit;
    /**
     * Defaults to 0.0 when not set; nothing in this class checks its range.
     */
    private double MinScale;


    public String getDes() {
        return Des;
    }

    public String getDisplayUnit() {
        return DisplayUnit;
    }

    public double getMinScale() {
        return MinScale;
    }

    public void setDes(String des) {
        Des = des;
    }

    public void setDisplayUnit(String displayUnit) {
        DisplayUnit = displayUnit;
    }

    public void setMinScale(double minScale) {
        MinScale = minScale;
    }
}

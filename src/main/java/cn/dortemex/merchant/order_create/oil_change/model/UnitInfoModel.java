/*
 * A serializable holder for a product's unit data: a double MinScale plus two strings, DisplayUnit
 * and Des, each with a plain getter and setter.
 */
package cn.dortemex.merchant.order_create.oil_change.model;

import java.io.Serializable;

public class UnitInfoModel implements Serializable {

    /**
     * A primitive double, so it defaults to 0.0 when never set, rather than null.
     */
    private double MinScale;
    private String DisplayUnit;
    private String Des;

    public double getMinScale() {
        return MinScale;
    }

    public void setMinScale(double MinScale) {
        this.MinScale = MinScale;
    }

    public String getDisplayUnit() {
        return DisplayUnit;
    }

    public void setDisplayUnit(String DisplayUnit) {
        this.DisplayUnit = DisplayUnit;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String Des) {
        this.Des = Des;
    }
}

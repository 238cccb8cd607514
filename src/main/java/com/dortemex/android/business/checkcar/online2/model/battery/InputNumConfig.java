/*
 * Holds numeric input bounds and limits as strings; CheckItemOptionList parses max and min with
 * BigDecimal when checking a value, and either may stay unset to leave that side open.
 */
package com.dortemex.android.business.checkcar.online2.model.battery;

import java.io.Serializable;

public class InputNumConfig implements Serializable {
    private String max;
    private String maxLength;
    private String unit;

    public String getMax() {
        return max;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public String getMin() {
        return min;
    }

    public String getUnit() {
        return unit;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    private String min;
}

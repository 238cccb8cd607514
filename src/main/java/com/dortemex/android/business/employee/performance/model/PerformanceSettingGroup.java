/*
 * Serializable group of setting entries under a block name, with a tint message shown for the
 * block.
 */
package com.dortemex.android.business.employee.performance.model;

import java.io.Serializable;
import java.util.List;

public class PerformanceSettingGroup implements Serializable {

    private String blockName;
    private String tintMessage;

    private List<PerformanceSettingValue> values;

    public String getBlockName() {
        return blockName;
    }

    public String getTintMessage() {
        return tintMessage;
    }

    /**
     * Returns the stored list reference itself, and setValues keeps the caller's reference, so a
     * change made through either side shows in the group.
     */
    public List<PerformanceSettingValue> getValues() {
        return values;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setTintMessage(String tintMessage) {
        this.tintMessage = tintMessage;
    }

    public void setValues(List<PerformanceSettingValue> values) {
        this.values = values;
    }


}

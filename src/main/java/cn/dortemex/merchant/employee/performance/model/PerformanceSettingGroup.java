/*
 * Serializable group of performance setting items under a block name, with a tint message; plain
 * getters and setters with no validation.
 */
package cn.dortemex.merchant.employee.performance.model;

import java.io.Serializable;
import java.util.List;

public class PerformanceSettingGroup implements Serializable {

    private String blockName;
    private String tintMessage;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public List<PerformanceSettingItem> getValues() {
        return values;
    }

    public void setValues(List<PerformanceSettingItem> values) {
        this.values = values;
    }

    /**
     * Items of the group; declared after its accessors but an ordinary field, null until setValues
     * is called.
     */
    private List<PerformanceSettingItem> values;

    public String getTintMessage() {
        return tintMessage;
    }

    public void setTintMessage(String tintMessage) {
        this.tintMessage = tintMessage;
    }
}

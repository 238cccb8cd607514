/*
 * Serializable model for one repair option offered with a self-check response, holding a display
 * name, an integer value and an option-type label.
 */
package com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model;

import java.io.Serializable;

/**
 * 自检修-选项维修实体
 */
public class RepairTypeModel implements Serializable {

    /**
     * 类型名称
     */
    private String typeName;
    /**
     * 类型值
     */
    private int typeValue;
    /**
     * 选项类型标签
     */
    private String optionType;

    public String getOptionType() {
        return optionType;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * SelfCheckItemModel.initLocalData compares this value with an item's repairTypeValue to
     * decide which optionType becomes the item's localOptionTypeType.
     */
    public int getTypeValue() {
        return typeValue;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }
}

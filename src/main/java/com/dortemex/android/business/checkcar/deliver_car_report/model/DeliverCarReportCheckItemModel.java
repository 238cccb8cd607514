/*
 * Holds one vehicle-condition entry of the delivery report and, as its code and name are set,
 * passes them on to setButtonCode and setButtonName from MultiCheckButtonModel, so the entry can
 * act as a multi-check button.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.model;

import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;

/**
 * description : 交车报告查看- 车况确认实体
 */
public class DeliverCarReportCheckItemModel extends MultiCheckButtonModel {

    /**
     * 状态
     */
    private String code;
    private String itemName;
    private String itemValue;

    public String getCode() {
        return code;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    /**
     * The code must go through this setter so the button code changes with it; itemValue has no
     * such link.
     */
    public void setCode(String code) {
        this.code = code;
        setButtonCode(code);
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
        setButtonName(itemName);
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}

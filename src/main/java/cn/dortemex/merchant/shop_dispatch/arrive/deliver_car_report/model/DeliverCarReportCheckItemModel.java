/*
 * A check-item model for a multi-check button dialog: setting the code or item name also pushes
 * the same value into the inherited button code or button name, while the item value is kept only
 * in this class.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report.model;

import com.dortemex.android.lib.dialog.model.MultiCheckButtonModel;

public class DeliverCarReportCheckItemModel extends MultiCheckButtonModel {

    private String code;
    private String itemName;
    private String itemValue;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
        this.setButtonCode(code);
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
        this.setButtonName(itemName);
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}

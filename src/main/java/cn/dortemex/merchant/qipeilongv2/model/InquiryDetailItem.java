package cn.dortemex.merchant.qipeilongv2.model;

import java.io.Serializable;

/**
 * 询价单详情的一行：项目名与内容
 */
public class InquiryDetailItem implements Serializable {

    private String itemName;
    private String itemValue;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}

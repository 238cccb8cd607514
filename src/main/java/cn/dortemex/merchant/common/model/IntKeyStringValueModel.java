package cn.dortemex.merchant.common.model;

import java.io.Serializable;

/**
 * 一个选项：整数键与展示文字（支付方式、配送方式），配送方式另带备注与提货日期
 */
public class IntKeyStringValueModel implements Serializable {

    private int key;
    private String value;
    private String notes;
    private String data;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

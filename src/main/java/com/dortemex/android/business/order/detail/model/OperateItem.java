package com.dortemex.android.business.order.detail.model;

/**
 * A code paired with its display text; both are null until set.
 */
public class OperateItem {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

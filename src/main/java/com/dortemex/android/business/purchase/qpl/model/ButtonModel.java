package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

/**
 * 询价报价单底部操作按钮
 */
public class ButtonModel implements Serializable {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}

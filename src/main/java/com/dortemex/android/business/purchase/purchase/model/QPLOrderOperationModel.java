package com.dortemex.android.business.purchase.purchase.model;

import java.io.Serializable;

/**
 * 采购单操作按钮
 */
public class QPLOrderOperationModel implements Serializable {

    private String code;
    private String description;
    private boolean importance;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isImportance() {
        return importance;
    }

}

/*
 * Holds one order button: its type, label, the operation to run with its URL and content, and a
 * visibility value, all as plain fields with accessors.
 */
package com.android.tuhukefu.bean;

import java.io.Serializable;

/**
 * Implements Serializable directly instead of extending BaseBean as the other beans here do.
 */
public class DynamicOrderBtnBean implements Serializable{

    private String btnType;
    private String btnDisplayName;
    private String operationType;
    private String operationUrl;
    private String operationContent;
    /**
     * A boxed Integer, so it stays null when unset; unboxing it, for example in a comparison with
     * 1, then throws NullPointerException.
     */
    private Integer isShow;

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getBtnDisplayName() {
        return btnDisplayName;
    }

    public void setBtnDisplayName(String btnDisplayName) {
        this.btnDisplayName = btnDisplayName;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getOperationUrl() {
        return operationUrl;
    }

    public void setOperationUrl(String operationUrl) {
        this.operationUrl = operationUrl;
    }

    public String getOperationContent() {
        return operationContent;
    }

    public void setOperationContent(String operationContent) {
        this.operationContent = operationContent;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }
}

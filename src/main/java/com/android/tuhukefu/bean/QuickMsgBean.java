package com.android.tuhukefu.bean;

import java.io.Serializable;

public class QuickMsgBean implements Serializable {

    private String buttonName;
    private String menuId;
    private String openUrl;
    private String operation;
    private String operationContent;
    private String operationType;
    private String operationUrl;
    private String sendTxt;
    private String shortcutMenuButtonId;

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperationContent() {
        return operationContent;
    }

    public void setOperationContent(String operationContent) {
        this.operationContent = operationContent;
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

    public String getSendTxt() {
        return sendTxt;
    }

    public void setSendTxt(String sendTxt) {
        this.sendTxt = sendTxt;
    }

    public String getShortcutMenuButtonId() {
        return shortcutMenuButtonId;
    }

    public void setShortcutMenuButtonId(String shortcutMenuButtonId) {
        this.shortcutMenuButtonId = shortcutMenuButtonId;
    }
}

/*
 * Plain mutable holder for one option entry: a function code, a display name, fold and importance
 * flags, a status string, a text for the disabled state and an attached prompt model. Fields have
 * package-private access, so classes in this package can read or write them without the accessors.
 * There is no constructor, so every field starts as null or false until a setter runs.
 */
package com.dortemex.android.business.welcome.arrive.model;

public class ArriveShopOptionModel {
    String functionCode;//功能ID
    String displayName;//"显示名"
    boolean folded ;
    boolean importance;//是否重点功能

     String optionStatus ;//按钮状态
    String disableMessage ;//置灰文案（仅控件置灰时有效）
   /**
    * Starts null and nothing here fills it, so getPromptDialog can return null.
    */
   ArriveShopBindPromptModel promptDialog ;//弹窗Dialog对象

    public String getDisableMessage() {
        return disableMessage;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public String getOptionStatus() {
        return optionStatus;
    }

    public ArriveShopBindPromptModel getPromptDialog() {
        return promptDialog;
    }

    public boolean isFolded() {
        return folded;
    }

    public boolean isImportance() {
        return importance;
    }

    public void setDisableMessage(String disableMessage) {
        this.disableMessage = disableMessage;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public void setImportance(boolean importance) {
        this.importance = importance;
    }

    public void setOptionStatus(String optionStatus) {
        this.optionStatus = optionStatus;
    }

    public void setPromptDialog(ArriveShopBindPromptModel promptDialog) {
        this.promptDialog = promptDialog;
    }
}

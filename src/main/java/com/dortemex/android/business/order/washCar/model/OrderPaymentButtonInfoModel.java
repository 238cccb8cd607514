/*
 * Serializable description of one payment button: labels, a disable message, several status-like
 * Strings and an optional nested prompt dialog. The dialog holds a title, lines of text and a list
 * of operate items, each with an operate value, text and url. All values are plain Strings or
 * lists, null until set, and nothing here validates or orders them.
 */
package com.dortemex.android.business.order.washCar.model;

import java.io.Serializable;
import java.util.List;

public class OrderPaymentButtonInfoModel implements Serializable {

    /**
     * buttonName and displayName are separate labels; neither is derived from the other.
     */
    private String buttonName;
    private String disableMessage;
    private String displayName;
    private String functionCode;
    private String importance;
    /**
     * optionStatus and importance are free Strings; behavior keyed on them must match exact
     * values.
     */
    private String optionStatus;
    /**
     * Kept as a String, so sorting by it as text puts "10" before "9"; parse it first for numeric
     * order.
     */
    private String sortOrder;
    /**
     * Null unless set; a button without a prompt has no dialog to show.
     */
    private PromptDialog promptDialog;


    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getDisableMessage() {
        return disableMessage;
    }

    public void setDisableMessage(String disableMessage) {
        this.disableMessage = disableMessage;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getOptionStatus() {
        return optionStatus;
    }

    public void setOptionStatus(String optionStatus) {
        this.optionStatus = optionStatus;
    }

    public PromptDialog getPromptDialog() {
        return promptDialog;
    }

    public void setPromptDialog(PromptDialog promptDialog) {
        this.promptDialog = promptDialog;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }


    /**
     * Static nested, so it can be built and serialized without a button instance.
     */
    public static class PromptDialog implements Serializable {

        private String name;
        private String title;
        /**
         * Stored by reference without copying; it may be null or empty, so readers must handle
         * both.
         */
        private List<OperateItem> operateList;
        /**
         * Unlike OperateItem.text, this is a list of lines, not one String.
         */
        private List<String> text;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<OperateItem> getOperateList() {
            return operateList;
        }

        public void setOperateList(List<OperateItem> operateList) {
            this.operateList = operateList;
        }

        public List<String> getText() {
            return text;
        }

        public void setText(List<String> text) {
            this.text = text;
        }


        /**
         * Each item pairs an operate value with its label and url; all three may be null.
         */
        public static class OperateItem implements Serializable {

            private String operate;
            private String text;
            private String url;


            public String getOperate() {
                return operate;
            }

            public void setOperate(String operate) {
                this.operate = operate;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}

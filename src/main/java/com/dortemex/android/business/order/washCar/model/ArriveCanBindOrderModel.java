/*
 * Serializable holder that pairs a canBind flag with an optional dialog made of a title, a text
 * and a button label. It has only getters and setters; canBind defaults to false and dialog to
 * null until set.
 */
package com.dortemex.android.business.order.washCar.model;

import java.io.Serializable;

public class ArriveCanBindOrderModel implements Serializable {

    private boolean canBind;
    /**
     * Stays null unless set, and the getter returns it unchecked, so readers must test for null
     * before reading the title, text or button label.
     */
    private DialogModel dialog;

    public DialogModel getDialog() {
        return dialog;
    }

    public boolean isCanBind() {
        return canBind;
    }

    public void setCanBind(boolean canBind) {
        this.canBind = canBind;
    }

    public void setDialog(DialogModel dialog) {
        this.dialog = dialog;
    }

    /**
     * Because it is static, it carries no link to an outer instance and can be built and
     * serialized on its own; all three strings default to null.
     */
    public static class DialogModel implements Serializable{

        private String buttonText;
        private String text;
        private String title;

        public String getButtonText() {
            return buttonText;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

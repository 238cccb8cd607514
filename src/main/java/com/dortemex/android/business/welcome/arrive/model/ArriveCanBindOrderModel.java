/*
 * Carries a bind-permission answer: a canBind flag plus an optional nested DialogModel with a
 * title, text and button text. canBind defaults to false and dialog to null, so a fresh instance
 * means not bindable with no dialog to show.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

/**
 * 订单是否可以绑定的接口
 */

public class ArriveCanBindOrderModel implements Serializable {
    private boolean canBind;
    private DialogModel dialog;

    /**
     * DialogModel is a static nested class, so it can be created without an outer instance. It
     * implements Serializable itself, which keeps serialization of the outer object from failing
     * on the dialog field.
     */
    public static class DialogModel implements Serializable {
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

}

/*
 * Holds the three strings of a bind dialog: title, text and button text. These are the same fields
 * as ArriveCanBindOrderModel.DialogModel, but the two classes are unrelated types and one cannot
 * be passed where the other is expected.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

/**
 * 到店记录UI的json配置类
 */
public class ArriveShopBindDialogModel implements Serializable {
    private String title;
    private String text;
    private String buttonText;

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

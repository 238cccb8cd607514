/*
 * Holds one navigation option as a code, a display name and a color. NavigateOptionAdapter shows
 * the name in that color.
 */
package com.dortemex.android.business.welcome.dialog.model;

import androidx.annotation.ColorInt;

import java.io.Serializable;

/**
 * 导航操作选项Model
 */
public class NavigateOptionModel implements Serializable {
    private String buttonCode;
    @ColorInt
    private int buttonColor;
    private String buttonName;

    public String getButtonCode() {
        return buttonCode;
    }

    @ColorInt
    public int getButtonColor() {
        return buttonColor;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonCode(String buttonCode) {
        this.buttonCode = buttonCode;
    }

    public void setButtonColor(@ColorInt int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }
}

/*
 * Plain serializable holder for one dialog entry: the code the dialog switches on, the display
 * name, and an ARGB color int. The color is marked @ColorInt, so callers pass a resolved color,
 * not a resource id.
 */
package com.dortemex.android.platform.web.dialog;

import androidx.annotation.ColorInt;

import java.io.Serializable;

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

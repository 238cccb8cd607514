/*
 * Holds one action sheet button's data: its text, an optional code, an enabled flag, normal and
 * disabled text colours, a bold flag, and an image given as a URL or a resource id. Each
 * constructor sets a subset of these fields and leaves the rest at their initializers: enabled,
 * bold, gray700 and gray400 from ColorPalette, an empty URL and resource 0. The class implements
 * Serializable, and its fields are only strings, ints and booleans.
 */
package com.dortemex.android.lib.uikit.actionSheet;

import androidx.annotation.ColorInt;

import com.dortemex.android.lib.uikit.color.ColorPalette;

import java.io.Serializable;

/**
 * 底部弹出框的按钮Model
 */
public class THActionSheetModel implements Serializable {
    private String buttonCode;              // 按钮code
    private String buttonText;                       // 按钮文字
    private boolean enable = true;                   // 按钮是否可用
    /**
     * These initializers read the shared ColorPalette instance on every construction, before the
     * constructor body runs, so a constructor that takes a colour overwrites the value set here.
     */
    private int buttonTextColor = ColorPalette.getInstance().getGray700();            // 按钮文字颜色
    private int buttonTextDisableColor = ColorPalette.getInstance().getGray400();    // 按钮不可用颜色
    private boolean bold = true;                      // 是否加粗
    /**
     * An empty string rather than null when no URL is given.
     */
    private String imageUrl = "";                     // 按钮图片链接
    /**
     * 0 means no resource id was set.
     */
    private int imageResource = 0;                   // 按钮图片ResId

    /**
     * Chains through the two-argument constructor, which yields an enabled, bold, gray700 button.
     */
    public THActionSheetModel(String buttonText) {
        this(buttonText, true);
    }

    public String getButtonCode() {
        return buttonCode;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public int getButtonTextDisableColor() {
        return buttonTextDisableColor;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setButtonCode(String buttonCode) {
        this.buttonCode = buttonCode;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setButtonTextDisableColor(int buttonTextDisableColor) {
        this.buttonTextDisableColor = buttonTextDisableColor;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // 可用/不可用 按钮
    public THActionSheetModel(String buttonText, boolean enable) {
        // Passes the same values as the field initializers, but sets them explicitly through the
        // four-argument constructor.
        this(buttonText, enable, ColorPalette.getInstance().getGray700(), true);
    }

    /**
     * The disabled colour is not a parameter, so it stays at gray400.
     */
    public THActionSheetModel(String buttonText, boolean enable, @ColorInt int buttonTextColor, boolean bold) {
        this.buttonText = buttonText;
        this.enable = enable;
        this.buttonTextColor = buttonTextColor;
        this.bold = bold;
    }

    // 可用、不可用多色按钮
    public THActionSheetModel(String buttonText, @ColorInt int buttonTextColor, @ColorInt int buttonTextDisableColor) {
        this.buttonCode = buttonCode;
        this.buttonText = buttonText;
        this.buttonTextColor = buttonTextColor;
        this.buttonTextDisableColor = buttonTextDisableColor;
    }

    // 可用不可用多色按钮
    public THActionSheetModel(String buttonCode, String buttonText, @ColorInt int buttonTextColor, @ColorInt int buttonTextDisableColor) {
        // enable and bold keep their default of true.
        this.buttonCode = buttonCode;
        this.buttonText = buttonText;
        this.buttonTextColor = buttonTextColor;
        this.buttonTextDisableColor = buttonTextDisableColor;
    }

    // 带图片的按钮列表
    public THActionSheetModel(String buttonText, String imageUrl) {
        // No code is set here, so getButtonCode returns null.
        this.buttonText = buttonText;
        this.imageUrl = imageUrl;
    }

    // 带图片的按钮列表
    public THActionSheetModel(String buttonCode, String buttonText, String imageUrl) {
        this.buttonCode = buttonCode;
        this.buttonText = buttonText;
        this.imageUrl = imageUrl;
    }

    // 带图片的按钮列表2
    public THActionSheetModel(String buttonText, int imageResource) {
        // imageUrl stays the empty string and only the resource id is set.
        this.buttonText = buttonText;
        this.imageResource = imageResource;
    }

    public THActionSheetModel(String buttonCode, String buttonText, int imageResource) {
        this.buttonCode = buttonCode;
        this.buttonText = buttonText;
        this.imageResource = imageResource;
    }
}

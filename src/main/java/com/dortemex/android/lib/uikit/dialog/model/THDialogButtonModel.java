/*
 * Holds the text, color, typeface and click listener of one dialog button. THDialogHelper2 creates
 * these from button texts, and THDialogBuilder passes lists of them to the dialog. All four values
 * can still be changed after construction through the setters.
 */
package com.dortemex.android.lib.uikit.dialog.model;

import android.graphics.Typeface;

import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;

import java.io.Serializable;

/**
 * Dialog按钮数据模型
 *
 */
public class THDialogButtonModel implements Serializable {

    /**
     * 按钮文字
     */
    private String dialogButtonName;

    /**
     * 按钮文字色
     */
    private int dialogButtonColor;

    /**
     * 按钮字体
     */
    private Typeface dialogButtonTypeface;

    /**
     * 按钮事件监听
     */
    private THDialogBuilder.DialogButtonClickListener dialogButtonClickListener;

    /**
     * Sets the color to 0 and leaves the typeface null.
     */
    public THDialogButtonModel(String dialogButtonName, THDialogBuilder.DialogButtonClickListener dialogButtonClickListener) {
        this.dialogButtonName = dialogButtonName;
        this.dialogButtonClickListener = dialogButtonClickListener;
        this.dialogButtonColor = 0;
    }

    /**
     * The typeface stays null; only the four-argument constructor sets it.
     */
    public THDialogButtonModel(String dialogButtonName, int dialogButtonColor, THDialogBuilder.DialogButtonClickListener dialogButtonClickListener) {
        this.dialogButtonName = dialogButtonName;
        this.dialogButtonColor = dialogButtonColor;
        this.dialogButtonClickListener = dialogButtonClickListener;
    }

    public THDialogButtonModel(String dialogButtonName, int dialogButtonColor, Typeface dialogButtonTypeface, THDialogBuilder.DialogButtonClickListener dialogButtonClickListener) {
        this.dialogButtonName = dialogButtonName;
        this.dialogButtonColor = dialogButtonColor;
        this.dialogButtonTypeface = dialogButtonTypeface;
        this.dialogButtonClickListener = dialogButtonClickListener;
    }

    /**
     * Returns whatever was passed in, null included; nothing in this class checks it.
     */
    public THDialogBuilder.DialogButtonClickListener getDialogButtonClickListener() {
        return dialogButtonClickListener;
    }

    public int getDialogButtonColor() {
        return dialogButtonColor;
    }

    public String getDialogButtonName() {
        return dialogButtonName;
    }

    public Typeface getDialogButtonTypeface() {
        return dialogButtonTypeface;
    }

    /**
     * Replacing the listener on a model already in a builder's list changes that list's entry too,
     * since the builder keeps the same references.
     */
    public void setDialogButtonClickListener(THDialogBuilder.DialogButtonClickListener dialogButtonClickListener) {
        this.dialogButtonClickListener = dialogButtonClickListener;
    }

    public void setDialogButtonColor(int dialogButtonColor) {
        this.dialogButtonColor = dialogButtonColor;
    }

    public void setDialogButtonName(String dialogButtonName) {
        this.dialogButtonName = dialogButtonName;
    }

    public void setDialogButtonTypeface(Typeface dialogButtonTypeface) {
        this.dialogButtonTypeface = dialogButtonTypeface;
    }

}

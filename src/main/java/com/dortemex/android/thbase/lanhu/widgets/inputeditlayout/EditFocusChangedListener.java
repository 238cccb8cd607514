package com.dortemex.android.thbase.lanhu.widgets.inputeditlayout;

/**
 * 输入框焦点和内容变化；只需覆写关心的回调
 */
public abstract class EditFocusChangedListener {

    /**
     * 获得焦点
     */
    public void onFocus() {
    }

    /**
     * 失去焦点
     */
    public void onLoseFocus() {
    }

    /**
     * 输入内容变化后
     */
    public void onAfterTextChanged(String s) {
    }
}

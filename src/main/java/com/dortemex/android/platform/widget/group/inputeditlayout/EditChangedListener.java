package com.dortemex.android.platform.widget.group.inputeditlayout;

/**
 * {@link InputEditLayout} 输入框的焦点与文字变化回调，按需覆写。
 */
public abstract class EditChangedListener {

    /** 获得焦点 */
    public void onFocus() {
    }

    /** 失去焦点 */
    public void onLoseFocus() {
    }

    /** 文字变化后 */
    public void onAfterTextChanged(String content) {
    }
}

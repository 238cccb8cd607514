package com.dortemex.android.thbase.lanhu.widgets.inputeditlayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dortemex.android.lib.util.KeyboardUtil;

/**
 * Switches the views of an {@link InputEditLayout}: the hint text stands in place of the empty
 * input until it is tapped or focused; the delete button shows while the focused input has text.
 * The password toggle stays visible; the delete and toggle views may be null when not configured.
 */
class InputEditHelper {

    /**
     * 点击提示文字：显示输入框并弹出键盘
     */
    void onEditLayoutClick(EditText editText, TextView hintTextView) {
        hintTextView.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();
        KeyboardUtil.showSoftInput(editText.getContext(), editText);
    }

    void onEditLayoutClickByPwdAddition(EditText editText, CheckBox pwdTypeCheckBox, TextView deleteView) {
        setVisible(deleteView, hasText(editText));
    }

    void onEditLayoutClickByDeleteAddition(EditText editText, TextView deleteView) {
        setVisible(deleteView, hasText(editText));
    }

    /**
     * 输入内容变化：有内容时显示删除按钮
     */
    void onEditTextChangedByPwdAddtion(boolean hasText, CheckBox pwdTypeCheckBox, boolean pwdToggled, TextView deleteView) {
        // A change caused by switching the password visibility leaves the delete button as it is.
        if (!pwdToggled) {
            setVisible(deleteView, hasText);
        }
    }

    void onEditTextChangedByDeleteAddtion(boolean hasText, TextView deleteView) {
        setVisible(deleteView, hasText);
    }

    /**
     * 焦点变化：获得焦点时显示输入框；失去焦点且没有内容时换回提示文字
     */
    void onEditFocusChanged(boolean isFocus, EditText editText, TextView hintTextView) {
        if (isFocus) {
            hintTextView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
        } else if (!hasText(editText)) {
            editText.setVisibility(View.GONE);
            hintTextView.setVisibility(View.VISIBLE);
        }
    }

    void onEditFocusChangedByPwdAddition(boolean isFocus, EditText editText, CheckBox pwdTypeCheckBox, TextView deleteView) {
        setVisible(deleteView, isFocus && hasText(editText));
    }

    void onEditFocusChangedByDeleteAddition(boolean isFocus, EditText editText, TextView deleteView) {
        setVisible(deleteView, isFocus && hasText(editText));
    }

    private static boolean hasText(EditText editText) {
        return editText != null && !TextUtils.isEmpty(editText.getText());
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

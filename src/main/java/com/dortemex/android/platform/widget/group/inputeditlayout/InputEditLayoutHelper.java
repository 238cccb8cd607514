/*
 * Holds visibility rules, with no state of its own, for an input row that swaps an EditText with a
 * display view and may add delete and password icons. Callers pass the views into each method on
 * focus changes, clicks and text changes. The value view shows only when the field is unfocused
 * and empty. A click on the layout reveals the EditText, then focuses it and opens the keyboard.
 * The icons are hidden on focus loss and shown again on focus or click once the field holds text.
 */
package com.dortemex.android.platform.widget.group.inputeditlayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dortemex.android.lib.util.KeyboardUtil;

public class InputEditLayoutHelper {

    /**
     * 编辑框焦点变化时
     * @param hasFocus
     */
    public void onEditFocusChanged (boolean hasFocus, EditText editText, View valueView) {
        // Example: losing focus with empty text hides the EditText and shows valueView. Losing
        // focus with "abc", or gaining focus, only hides valueView and leaves the EditText's
        // visibility as it is.
        if (!hasFocus && TextUtils.isEmpty(editText.getText())) {
            editText.setVisibility(View.GONE);
            valueView.setVisibility(View.VISIBLE);
        } else {
            valueView.setVisibility(View.GONE);
        }
        // Runs after visibility is settled and forwards the focus state to the EditText as a
        // window focus change.
        editText.dispatchWindowFocusChanged(hasFocus);
    }

    public void onEditFocusChangedByPwdAddition(boolean hasFocus, EditText editText, View valueView, View pwdImageView) {
        // On focus loss only the password icon changes, and it is hidden whatever the text.
        if (!hasFocus) {
            if (TextUtils.isEmpty(editText.getText())) {
                if (valueView != null && valueView.getVisibility() == View.VISIBLE) {

                }
            }
            if (pwdImageView != null && pwdImageView.getVisibility() == View.VISIBLE) {
                pwdImageView.setVisibility(View.GONE);
            }
            return;
        }

        // On focus gain the icon reappears only if the field already holds text, so an empty field
        // shows no icon.
        if (!TextUtils.isEmpty(editText.getText()) && pwdImageView != null && pwdImageView.getVisibility() == View.GONE) {
            pwdImageView.setVisibility(View.VISIBLE);
        }
    }

    public void onEditFocusChangedByDeleteAddition (boolean hasFocus, EditText editText, View deleteImageView) {
        // Same pattern as the password variant: hide on blur, and show on focus only when text
        // exists.
        if (!hasFocus) {
            if (deleteImageView != null && deleteImageView.getVisibility() == View.VISIBLE) {
                deleteImageView.setVisibility(View.GONE);
            }
            return;
        }

        if (!TextUtils.isEmpty(editText.getText()) && deleteImageView != null && deleteImageView.getVisibility() == View.GONE) {
            deleteImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击整个布局的时候处理.
     */
    public void onEditLayoutClick (EditText editText, View valueView) {
        // Does nothing if the EditText is already visible, so repeated clicks don't re-request
        // focus.
        if (editText.getVisibility() == View.GONE) {
            valueView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            // Focus and keyboard are requested in a posted Runnable, so they run only after the
            // visibility switch has been handled by the message queue.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    KeyboardUtil.showSoftInput(editText.getContext(), editText);
                }
            });
        }
    }

    /**
     * 存在追加删除的时候的处理
     */
    public void onEditLayoutClickByDeleteAddition (EditText editText, View deleteImageView) {
        // An empty or null field returns early, so deleteImageView is only read once text exists
        // and must be non-null then.
        if (editText == null || TextUtils.isEmpty(editText.getText())) {
            return;
        }
        if (deleteImageView.getVisibility() == View.GONE) {
            deleteImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 存在追加密码的时候
     */
    public void onEditLayoutClickByPwdAddition(EditText editText, View deleteImageView, View pwdImageView) {
        // Both icons are dereferenced once text exists, so both must be non-null whenever the
        // field has text.
        if (editText == null || TextUtils.isEmpty(editText.getText())) {
            return;
        }
        if (deleteImageView.getVisibility() == View.GONE) {
            deleteImageView.setVisibility(View.VISIBLE);
        }
        if (pwdImageView.getVisibility() == View.GONE) {
            pwdImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 存在有追加删除的时候.
     */
    public void onEditTextChangedByDeleteAddtion (boolean hasText, View deleteImageView) {
        // Visibility follows hasText alone, whatever the focus state.
        if (hasText) {
            if (deleteImageView.getVisibility() == View.GONE) {
                deleteImageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (deleteImageView.getVisibility() == View.VISIBLE) {
                deleteImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 存在有追加密码的时候.
     */
    public void onEditTextChangedByPwdAddtion(boolean hasFocus, View deleteImageView, boolean isPwd, View pwdImageView) {
        // The password icon changes only for non-password input (isPwd false), and only when the
        // delete icon is in the opposite state. On focus it is shown when delete is GONE, and on
        // blur it is hidden when delete is VISIBLE.
        if (hasFocus) {
            if (deleteImageView.getVisibility() == View.GONE && !isPwd && pwdImageView.getVisibility() == View.GONE) {
                pwdImageView.setVisibility(View.VISIBLE);
            }
        } else if (deleteImageView.getVisibility() == View.VISIBLE && !isPwd && pwdImageView.getVisibility() == View.VISIBLE) {
            pwdImageView.setVisibility(View.GONE);
        }
    }
}

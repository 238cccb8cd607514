package com.dortemex.android.lib.util.android;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘工具
 */
public class KeyboardUtils2 {
    /**
     * EditText获取焦点的同时打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput acts only when editText can take input focus. When it does not act,
        // toggleSoftInput flips the keyboard's current visibility.
        if (!imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)) {
            imm.toggleSoftInput(InputMethodManager.RESULT_SHOWN,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened. This needs editText attached to a
        // window for its token.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}

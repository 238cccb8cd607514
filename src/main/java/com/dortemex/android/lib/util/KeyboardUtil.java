/*
 * Shows, hides and queries the soft keyboard through the InputMethodManager system service,
 * fetched from the given Context on every call.
 */
package com.dortemex.android.lib.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏弹出框内部输入法键盘
     *
     * @param view 输入框
     */
    public static void hideSoftInput(Context context, View view) {
        if (view != null) {
            InputMethodManager inputManager = getInputMethodManager(context);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED. A null
            // view makes the call do nothing.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断输入框键盘是否弹出
     *
     * @return true 表示输入法弹出状态
     */
    public static boolean isShowing(Context context) {
        InputMethodManager inputManager = getInputMethodManager(context);
        // isActive() with no arguments reports whether any view is active in the input method, not
        // whether the keyboard window is currently visible.
        return inputManager.isActive();
    }

    /**
     * 显示软键盘
     *
     * @param pView 输入框
     */
    public static void showSoftInput(Context context, View pView) {
        InputMethodManager inputManager = getInputMethodManager(context);
        // SHOW_IMPLICIT marks this as an implicit request, which the system may decline. pView
        // should already hold input focus.
        inputManager.showSoftInput(pView, InputMethodManager.SHOW_IMPLICIT);
    }
}

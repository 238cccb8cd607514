package com.dortemex.android.lib.dialog;

import android.content.Context;

import com.dortemex.android.lib.dialog.base.BaseDialog;

/**
 * 常用弹框的快捷入口：一个或两个按钮的提示框（{@link THCommonDialog}）。
 * 弹框由 {@link BaseDialog#show()} 挂到当前页面上，Context 只标明调用方。
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /** 两个按钮；按钮文字为空时不显示该按钮，监听为 null 时点击只关闭弹框 */
    public static void showDialog(Context context, String title, CharSequence msg, boolean cancelable,
                                  String posText, THCommonDialog.ButtonClickListener posListener,
                                  String negText, THCommonDialog.ButtonClickListener negListener) {
        THCommonDialog dialog = THCommonDialog.newInstance()
                .setTitle(title)
                .setMsg(msg)
                .setCancel(cancelable);
        if (posText != null && posText.length() > 0) {
            dialog.setPositiveButton(posText, posListener != null ? posListener : BaseDialog::dismiss);
        }
        if (negText != null && negText.length() > 0) {
            dialog.setNegativeButton(negText, negListener != null ? negListener : BaseDialog::dismiss);
        }
        dialog.show();
    }

    /** 一个按钮；监听为 null 时点击只关闭弹框 */
    public static void showOneButtonDialog(Context context, String title, CharSequence msg, String buttonText,
                                           boolean cancelable, THCommonDialog.ButtonClickListener listener) {
        THCommonDialog.newInstance()
                .setTitle(title)
                .setMsg(msg)
                .setCancel(cancelable)
                .setPositiveButton(buttonText, listener != null ? listener : BaseDialog::dismiss)
                .show();
    }
}

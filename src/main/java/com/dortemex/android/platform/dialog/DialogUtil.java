package com.dortemex.android.platform.dialog;

import android.content.Context;

import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;

import java.util.List;

/**
 * 常用弹框的快捷入口：一个或两个按钮的提示框。
 * 弹框由 {@link BaseDialog#show()} 挂到当前页面上，Context 只标明调用方。
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /** 两个按钮，不可取消 */
    public static void showDialog(Context context, String title, CharSequence msg,
                                  String posText, THCommonDialog.ButtonClickListener posListener,
                                  String negText, THCommonDialog.ButtonClickListener negListener) {
        showDialog(context, title, msg, false, posText, posListener, negText, negListener);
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

    /** 一个按钮，点击关闭弹框 */
    public static void showOneButtonDialog(Context context, String title, CharSequence msg,
                                           String buttonText, boolean cancelable) {
        showOneButtonDialog(context, title, msg, buttonText, cancelable, null);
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

    /** 与 {@link #showDialog(Context, String, CharSequence, boolean, String, THCommonDialog.ButtonClickListener, String, THCommonDialog.ButtonClickListener)} 相同 */
    public static void showTHDialog(Context context, String title, CharSequence msg, boolean cancelable,
                                    String posText, THCommonDialog.ButtonClickListener posListener,
                                    String negText, THCommonDialog.ButtonClickListener negListener) {
        showDialog(context, title, msg, cancelable, posText, posListener, negText, negListener);
    }

    /** 标题、消息加一列按钮；点按钮回调 listener，由它关闭弹框 */
    public static <T extends MultiCheckButtonModel> void showMultiCheckDialog(Context context, String title, String msg,
                                                                             List<T> models, boolean cancelable,
                                                                             THMultiCheckButtonDialog.ButtonClickListener listener) {
        THDialogHelper.showMultiCheckDialog(context, title, msg, models, cancelable, listener);
    }
}

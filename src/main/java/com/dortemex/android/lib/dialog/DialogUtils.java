package com.dortemex.android.lib.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.dortemex.android.lib.dialog.model.MultiCheckButtonModel;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

/**
 * QMUI 样式的常用弹框：一个或两个按钮的提示框、多按钮弹框。
 * 按钮回调为 (dialog, index)，由回调方关闭弹框。
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /** 两个按钮，可取消 */
    public static QMUIDialog showDialog(Context context, String title, CharSequence msg,
                                        String posText, QMUIDialogAction.ActionListener posListener,
                                        String negText, QMUIDialogAction.ActionListener negListener) {
        return showDialog(context, title, msg, true, posText, posListener, negText, negListener);
    }

    /** 两个按钮；按钮文字为空时不加该按钮，监听为 null 时点击只关闭弹框 */
    public static QMUIDialog showDialog(Context context, String title, CharSequence msg, boolean cancelable,
                                        String posText, QMUIDialogAction.ActionListener posListener,
                                        String negText, QMUIDialogAction.ActionListener negListener) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(cancelable);
        // 左边取消、右边确定
        if (!TextUtils.isEmpty(negText)) {
            builder.addAction(0, negText, QMUIDialogAction.ACTION_PROP_NEUTRAL, orDismiss(negListener));
        }
        if (!TextUtils.isEmpty(posText)) {
            builder.addAction(0, posText, QMUIDialogAction.ACTION_PROP_POSITIVE, orDismiss(posListener));
        }
        return builder.show();
    }

    /** 一个按钮；监听为 null 时点击只关闭弹框 */
    public static QMUIDialog showOneButtonDialog(Context context, String title, CharSequence msg, String buttonText,
                                                 boolean cancelable, QMUIDialogAction.ActionListener listener) {
        return showDialog(context, title, msg, cancelable, buttonText, listener, null, null);
    }

    /** 标题、消息加一列按钮 */
    public static <T extends MultiCheckButtonModel> QMUIDialog showMultiCheckDialog(Context context, String title, String msg,
                                                                                    List<T> models, boolean cancelable,
                                                                                    MultiCheckDialog.OnSelectListener listener) {
        return MultiCheckDialog.show(context, title, msg, models, cancelable, listener);
    }

    private static QMUIDialogAction.ActionListener orDismiss(QMUIDialogAction.ActionListener listener) {
        return listener != null ? listener : (dialog, index) -> dialog.dismiss();
    }
}

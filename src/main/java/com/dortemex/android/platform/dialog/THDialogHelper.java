package com.dortemex.android.platform.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;

import java.util.List;

/**
 * 弹窗类
 */
public class THDialogHelper {
    /**
     * @param title          标题, 无标题传空 ("")
     * @param msg            内容
     * @param posListener    正确按钮的处理
     * @param negativeButton 错误按钮
     * @param negListener    错误按钮的处理
     */
    public static void showDialog(Activity activity, String title, CharSequence msg, String positiveButton, THCommonDialog.ButtonClickListener posListener,
                                  String negativeButton, THCommonDialog.ButtonClickListener negListener) {
        // Delegates with cancelable set to true.
        showDialog(activity, title, msg, true, positiveButton, posListener, negativeButton, negListener);
    }

    /**
     * @param title          标题, 无标题传空 ("")
     * @param msg            内容
     * @param cancelable     外部点击是否能够取消弹框
     * @param posListener    正确按钮的处理
     * @param negativeButton 错误按钮
     * @param negListener    错误按钮的处理
     */
    public static void showDialog(Activity activity, String title, CharSequence msg, boolean cancelable, String positiveButton, THCommonDialog.ButtonClickListener posListener,
                                  String negativeButton, THCommonDialog.ButtonClickListener negListener) {
        showTHDialog(activity, title, msg, cancelable, positiveButton, posListener, negativeButton, negListener);
    }

    /**
     * 多CheckButton弹框
     *
     * @param context        上下文
     * @param title          标题
     * @param msg            消息
     * @param models         按钮数组
     * @param cancelable     是否可取消
     * @param buttonListener 按钮监听
     */
    public static <T extends MultiCheckButtonModel> void showMultiCheckDialog(Context context, String title, String msg, List<T> models, boolean cancelable, THMultiCheckButtonDialog.ButtonClickListener buttonListener) {
        // An empty title becomes "提示" here, whereas THCommonDialog hides the title row when the
        // title is empty.
        title = TextUtils.isEmpty(title) ? "提示" : title;
        BaseDialog dialog = THMultiCheckButtonDialog.<T>newInstance()
                .setTitle(title)
                .setMsg(msg)
                .setButtons(models)
                .setCancel(cancelable)
                .setButtonClickListener(buttonListener);
        // Only a FragmentActivity provides a support FragmentManager. Any other context uses the
        // no-argument show().
        if (context instanceof FragmentActivity) {
            dialog.show("showTHMultiDialog", ((FragmentActivity) context).getSupportFragmentManager());
        } else {
            dialog.show();
        }
    }

    /**
     * No negative label is set, so THCommonDialog hides the negative button and divider.
     */
    public static void showOneButtonDialog(Activity activity, String title, String msg, String positiveButton, boolean cancelable, THCommonDialog.ButtonClickListener posListener) {
        BaseDialog dialog = THCommonDialog.newInstance()
            .setTitle(title)
            .setMsg(msg)
            .setPositiveButton(positiveButton, posListener)
            .setCancel(cancelable);
        // A null activity, or one that is not a FragmentActivity, takes the no-argument show()
        // path.
        if (activity != null && activity instanceof FragmentActivity) {
            dialog.show("showOneButtonDialog", ((FragmentActivity) activity).getSupportFragmentManager());
        } else {
            dialog.show();
        }
    }

    /**
     * @param title          标题, 无标题传空 ("")
     * @param msg            内容
     * @param cancelable     外部点击是否能够取消弹框
     * @param posListener    正确按钮的处理
     * @param negativeButton 错误按钮
     * @param negListener    错误按钮的处理
     */
    public static void showTHDialog(Activity activity, String title, CharSequence msg, boolean cancelable, String positiveButton, THCommonDialog.ButtonClickListener posListener,
                                    String negativeButton, THCommonDialog.ButtonClickListener negListener) {
        BaseDialog dialog = THCommonDialog.newInstance()
            .setTitle(title)
            .setMsg(msg)
            .setPositiveButton(positiveButton, posListener)
            .setNegativeButton(negativeButton, negListener)
            .setCancel(cancelable);
        if (activity != null && activity instanceof FragmentActivity) {
            dialog.show("showTHDialog", ((FragmentActivity) activity).getSupportFragmentManager());
        } else {
            dialog.show();
        }
    }

    /**
     * @param title          标题, 无标题传空 ("")
     * @param msg            内容
     * @param cancelable     外部点击是否能够取消弹框
     * @param positiveButton 正确按钮
     * @param listener       按钮的处理
     */
    public static void showOneButtonDialog(String title, String msg, String positiveButton, boolean cancelable, THCommonDialog.ButtonClickListener listener) {
        // No host is passed in, so this overload always uses the no-argument show().
        THCommonDialog
            .newInstance()
            .setTitle(title)
            .setMsg(msg)
            .setPositiveButton(positiveButton, listener)
            .setCancel(cancelable)
            .show();
    }

}

/*
 * Static shortcuts that build and show common dialogs in one call. The shorter showTHDialog
 * overloads fill in defaults and forward to two full versions, one for title and text content and
 * one for a custom view. These turn up to two button texts into a list of THDialogButtonModel and
 * feed it, with the other settings, into a fresh THDialogBuilder. Each call creates its own
 * builder and returns nothing, so the caller keeps no handle to the dialog apart from the one
 * passed to a button listener.
 */
package com.dortemex.android.lib.uikit.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗工具类
 *
 */
public class THDialogHelper2 {


    /**
     * Passes true for both dismiss and gravity, so Back and outside touch both close the dialog
     * and the content is centered; only one button is offered.
     */
    public static void showTHDialog(final Activity activity, final String title, final CharSequence content, final String buttonText,
                                     final THDialogBuilder.DialogButtonClickListener dialogButtonClickListener) {
        showTHDialog(activity, true, true, title, content, buttonText, dialogButtonClickListener, null, null);
    }

    /**
     * 显示警告弹框
     * @param activity context
     * @param dismiss 是否能通过Back和点击空白关闭
     * @param gravity 是否居中显示
     * @param title 标题文字
     * @param content 内容文字
     * @param buttonList 底部按钮
     */
    public static void showWarningDialog(final Activity activity, final boolean dismiss, final boolean gravity, final String title,
                                         final CharSequence content, final List<THDialogButtonModel> buttonList){

        // A new builder per call, so two calls show two separate dialogs.
        THDialogBuilder builder = new THDialogBuilder();
        // The same orange is used for the title and the icon.
        int color = ColorPalette.getInstance().getOrange500();

        // activity must be non-null, since getResources is called on it for the icon text before
        // show runs its own null check. dismiss drives both cancel flags; for example, gravity
        // false yields Gravity.LEFT.
        builder.setTitleText(title)
                .setTitleColor(color)
                .setIconColor(color)
                .setIconText(activity.getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                .setCancelable(dismiss)
                .setCanceledOnTouchOutside(dismiss)
                .setContentTextGravity(gravity ? Gravity.CENTER : Gravity.LEFT)
                .setContentText(content)
                .setButtonList(buttonList)
                .show(activity);
    }

    public static void showTHDialog(final Activity activity,final String title, final CharSequence content, final String buttonText,
                                     final THDialogBuilder.DialogButtonClickListener dialogButtonClickListener, String rightButtonText, THDialogBuilder.DialogButtonClickListener rightDialogButtonClickListener) {
        // Same defaults as the single-button overload, with a second button placed after the
        // first.
        showTHDialog(activity, true, true, title, content, buttonText, dialogButtonClickListener, rightButtonText, rightDialogButtonClickListener);
    }

    /**
     * 封装通用的Dialog
     * @param activity
     * @param dismiss  true表示Back和点击空白区域都关闭Dialog，否则不关闭
     * @param gravity 内容文字是否居中显示
     * @param title 标题文字
     * @param content 内容文字
     * @param buttonText 左按钮
     * @param dialogButtonClickListener 左按钮事件监听
     * @param rightButtonText 右按钮
     * @param rightDialogButtonClickListener 右按钮事件监听
     */
    public static void showTHDialog(final Activity activity, final boolean dismiss, final boolean gravity, final String title,
                                     final CharSequence content, final String buttonText,
                                     final THDialogBuilder.DialogButtonClickListener dialogButtonClickListener,
                                     String rightButtonText, THDialogBuilder.DialogButtonClickListener rightDialogButtonClickListener) {
        // Copies dismiss into both cancel flags and fixes the icon text, icon color and title
        // color to "", 0 and 0.
        showTHDialog(activity, dismiss, dismiss, gravity, "", 0, title, 0, content, buttonText, dialogButtonClickListener, rightButtonText, rightDialogButtonClickListener);
    }

    /**
     * Full text variant; Back and outside touch are set separately here, through dismiss and
     * whetherOutTouchSideCanBeClicked.
     */
    public static void showTHDialog(final Activity activity, final boolean dismiss, final boolean whetherOutTouchSideCanBeClicked, final boolean gravity,
                                     String icon, int iconColor, final String title, final int titleColor, final CharSequence content, final String buttonText,
                                     final THDialogBuilder.DialogButtonClickListener dialogButtonClickListener, String rightButtonText, THDialogBuilder.DialogButtonClickListener rightDialogButtonClickListener) {

        // Buttons are appended in argument order, left text first, and each only when
        // ObjectUtil.checkNotNull accepts its text, so the list holds zero, one or two entries.
        // For example, if checkNotNull rejects a null right text, "OK" alone yields a one-entry
        // list.
        List<THDialogButtonModel> buttonList = new ArrayList<THDialogButtonModel>();
        if (ObjectUtil.checkNotNull(buttonText)) {
            buttonList.add(new THDialogButtonModel(buttonText, dialogButtonClickListener));
        }
        if (ObjectUtil.checkNotNull(rightButtonText)) {
            buttonList.add(new THDialogButtonModel(rightButtonText, rightDialogButtonClickListener));
        }

        THDialogBuilder builder = new THDialogBuilder();

        // gravity true maps to Gravity.CENTER and false to Gravity.LEFT.
        builder.setTitleText(title)
                .setTitleColor(titleColor)
                .setIconText(icon)
                .setCancelable(dismiss)
                .setContentTextGravity( gravity ? Gravity.CENTER : Gravity.LEFT)
                .setCanceledOnTouchOutside(whetherOutTouchSideCanBeClicked)
                .setIconColor(iconColor)
                .setContentText(content)
                .setButtonList(buttonList)
                .show(activity);
    }

    /**
     * 展示自定义视图Dialog
     * @param canceledOnTouchOutside true表示Back和点击空白区域都关闭Dialog
     */
    public static void showTHDialog(final Activity activity, View customView, boolean canceledOnTouchOutside) {
        // Uses the one flag for both Back and outside touch, and passes null for both button texts
        // and both listeners.
        showTHDialog(activity, customView, canceledOnTouchOutside, canceledOnTouchOutside, null, null, null, null);
    }

    public static void showTHDialog(final Activity activity, View customView, boolean cancelable, boolean canceledOnTouchOutside, final String buttonText,
                                    final THDialogBuilder.DialogButtonClickListener dialogButtonClickListener,
                                    String rightButtonText, THDialogBuilder.DialogButtonClickListener rightDialogButtonClickListener) {

        // Same button-list rule as the text variant: left before right, each added only if
        // checkNotNull accepts its text.
        List<THDialogButtonModel> buttonList = new ArrayList<THDialogButtonModel>();
        if (ObjectUtil.checkNotNull(buttonText)) {
            buttonList.add(new THDialogButtonModel(buttonText, dialogButtonClickListener));
        }
        if (ObjectUtil.checkNotNull(rightButtonText)) {
            buttonList.add(new THDialogButtonModel(rightButtonText, rightDialogButtonClickListener));
        }

        THDialogBuilder builder = new THDialogBuilder();

        // No title, content or icon is set, so those keep the DialogParams defaults.
        builder.setCustomView(customView)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setButtonList(buttonList)
                .show(activity);
    }
}

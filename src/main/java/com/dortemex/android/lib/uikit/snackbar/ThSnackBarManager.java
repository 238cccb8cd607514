package com.dortemex.android.lib.uikit.snackbar;

import android.content.Context;

/**
 * Shortcut overloads over ThSnackBar.builder. Every one sets canDismiss to true, so the close
 * control is always shown and the 12 dp button margin never applies.
 */
public class ThSnackBarManager {

    /**
     * The holder class defers creating the instance until getInstance() is first called, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final ThSnackBarManager INSTANCE = new ThSnackBarManager();
    }

    public static ThSnackBarManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 显示ThSnackBar
     *
     * @param content          文本内容
     */
    public void showThSnackBar(Context context, CharSequence content) {
        showThSnackBar(context,content,"");
    }

    /**
     * 显示ThSnackBar
     *
     * @param content          文本内容
     * @param imgUrl           图片地址
     */
    public void showThSnackBar(Context context, CharSequence content, String imgUrl) {
        showThSnackBar(context,content,imgUrl,"");
    }

    /**
     * 显示ThSnackBar
     *
     * @param content          文本内容
     * @param imgUrl           图片地址
     * @param btnText          按钮文字
     */
    public void showThSnackBar(Context context, CharSequence content, String imgUrl, String btnText) {
        // Here the third argument is the image URL. In the seven-argument overload the button text
        // comes before the image URL.
        ThSnackBar.builder(context, content)
                .setSnackBarIcon(imgUrl)
                .setSnackBarCanDismiss(true)
                .setSnackBarBtnText(btnText)
                .build()
                .show();
    }

    /**
     * 显示ThSnackBar
     *
     * @param content          文本内容
     * @param btnText          按钮文字
     * @param clickListener    事件方法
     */
    public void showThSnackBar(Context context, CharSequence content, String btnText, ThSnackBar.ThSnackBarClickListener clickListener) {
        ThSnackBar.builder(context, content)
                .setSnackBarBtnText(btnText)
                .setSnackBarCanDismiss(true)
                .setThSnackBarClickListener(clickListener)
                .build()
                .show();
    }

    /**
     * 显示ThSnackBar
     *
     * @param content          文本内容
     * @param parentHeight     距底部距离
     * @param showTime         显示时间
     */
    public void showThSnackBar(Context context, CharSequence content, int parentHeight, int showTime) {
        // parentHeight is a bottom margin in dp, which ThSnackBar converts to pixels. showTime
        // goes straight to Snackbar.make as its duration.
        ThSnackBar.builder(context, content)
                .setSnackBarBottomMargin(parentHeight)
                .setSnackBarDuration(showTime)
                .setSnackBarCanDismiss(true)
                .build()
                .show();
    }

    /**
     * 显示ThSnackBar
     *
     * @param content          文本内容
     * @param btnText          按钮文字
     * @param imgUrl           图片地址
     * @param parentHeight     距底部距离
     * @param showTime         显示时间
     * @param clickListener    事件方法
     */
    public void showThSnackBar(Context context, CharSequence content, String btnText, String imgUrl, int parentHeight, int showTime, ThSnackBar.ThSnackBarClickListener clickListener) {
        ThSnackBar.builder(context, content)
                .setSnackBarBtnText(btnText)
                .setSnackBarIcon(imgUrl)
                .setSnackBarBottomMargin(parentHeight)
                .setSnackBarDuration(showTime)
                .setSnackBarCanDismiss(true)
                .setThSnackBarClickListener(clickListener)
                .build()
                .show();
    }
}

package com.dortemex.android.thbase.lanhu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 通用确认弹框：builder() 之后设置标题和按钮，再 show()。
 * 取消按钮只关闭弹框；确定按钮先关闭弹框，再回调 listener（可为 null）。
 */
public class DialogHelper {

    private final Context context;
    private AlertDialog.Builder alertBuilder;
    private AlertDialog dialog;
    private View.OnClickListener positiveListener;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public DialogHelper builder() {
        alertBuilder = new AlertDialog.Builder(context);
        positiveListener = null;
        return this;
    }

    public DialogHelper setTitle(String title) {
        alertBuilder.setTitle(title);
        return this;
    }

    public DialogHelper setCancelable(boolean cancel) {
        alertBuilder.setCancelable(cancel);
        return this;
    }

    public DialogHelper setNegativeButton(String text) {
        alertBuilder.setNegativeButton(text, (d, which) -> d.dismiss());
        return this;
    }

    public DialogHelper setPositiveButton(String text, final View.OnClickListener listener) {
        positiveListener = listener;
        // The click is handled after show(), where the button view exists and can be passed on.
        alertBuilder.setPositiveButton(text, null);
        return this;
    }

    public void show() {
        dialog = alertBuilder.create();
        dialog.show();
        View positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setOnClickListener(v -> {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            });
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

package com.dortemex.android.platform.dialog;

import android.content.Context;
import android.view.View;

/**
 * 与 {@link CustomAlertDialog} 相同的居中提示框；链式调用返回本类型。
 */
public class CommonAlertDialog extends CustomAlertDialog {

    public CommonAlertDialog(Context context) {
        super(context);
    }

    @Override
    public CommonAlertDialog builder() {
        super.builder();
        return this;
    }

    @Override
    public CommonAlertDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public CommonAlertDialog setMsg(CharSequence msg) {
        super.setMsg(msg);
        return this;
    }

    @Override
    public CommonAlertDialog setCancelable(boolean cancel) {
        super.setCancelable(cancel);
        return this;
    }

    @Override
    public CommonAlertDialog setPositiveButton(String text) {
        super.setPositiveButton(text);
        return this;
    }

    @Override
    public CommonAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public CommonAlertDialog setNegativeButton(String text) {
        super.setNegativeButton(text);
        return this;
    }

    @Override
    public CommonAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }
}

/*
 * Holds the BaseDialog given to its constructor in a package-visible field; its bindData is empty,
 * so it fills no views of its own.
 */
package com.dortemex.android.platform.dialog;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;

/**
 * 对话框的修饰
 */
class THDialogDecorator extends BaseDialog {
    BaseDialog baseDialog;

    public THDialogDecorator(BaseDialog dialog) {
        this.baseDialog = dialog;
    }

    @Override
    protected void bindData(@Nullable ViewHolder viewHolder) {
    }


}

package com.dortemex.android.platform.dialog;

import android.content.Context;

/**
 * 底部弹出的拍照/相册/录像/录音选择框。与 {@link EditPicDialogUINew} 是同一个弹框，
 * 旧页面沿用这个名字。
 */
public class EditPicDialog extends EditPicDialogUINew {

    public EditPicDialog(Context context, int theme) {
        super(context, theme);
    }
}

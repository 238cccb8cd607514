package com.dortemex.android.platform.dialog;

import android.content.Context;

/**
 * 进度框，与 {@link ProgressDialog} 相同（提示文字 + 0~100 进度）。
 */
public class QMUIProgressDialog extends ProgressDialog {

    public QMUIProgressDialog(Context context) {
        super(context);
    }
}

/*
 * Shows a common two-button dialog in one call, with the positive button tinted in the primary
 * colour from CheckCarConfig.
 */
package com.dortemex.android.business.checkcar.dialog;

import android.graphics.Color;

import androidx.fragment.app.FragmentManager;

import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.platform.dialog.THCommonDialog;

/**
 * 检查单弹窗类
 *
 */
public final class CheckCarDialogs {
    public static final void showDialog(String title,
                                        String msg,
                                        boolean cancel,
                                        String posText,
                                        String negText,
                                        THCommonDialog.ButtonClickListener posListener,
                                        THCommonDialog.ButtonClickListener negListener,
                                        FragmentManager fm) {
        // Color.parseColor throws IllegalArgumentException when the configured primary colour is
        // not a parseable colour string, and then no dialog appears. The dialog is added to the
        // given FragmentManager under the tag showTHDialog.
        THCommonDialog.newInstance()
                .setTitle(title)
                .setMsg(msg)
                .setPositiveButton(posText, posListener)
                .setNegativeButton(negText, negListener)
                .setCancel(cancel)
                .setPosButtonColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()))
                .show("showTHDialog", fm);
    }
}

/*
 * Common contract that PushDialogHelper drives: setData first, then show, plus dismiss and
 * isShowing; PushDialog and PushDialogFragment implement it.
 */
package com.dortemex.android.lib.uikit.push.dialog;

import android.app.Activity;

import com.dortemex.android.lib.uikit.push.view.PushDialogBaseView;

public interface PushDialogController {

    void setData(PushDialogHelper.Builder builder, PushDialogBaseView contentView);

    void show(Activity activity);

    void dismiss();

    boolean isShowing();

}

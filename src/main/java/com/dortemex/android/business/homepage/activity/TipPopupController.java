/*
 * Contract for a tip popup that is shown against an anchor view with a dismiss listener and can
 * also be dismissed directly.
 */
package com.dortemex.android.business.homepage.activity;

import android.view.View;
import android.widget.PopupWindow;

public interface TipPopupController {

    void show(View anchor, PopupWindow.OnDismissListener listener);

    void dismiss();
}

/*
 * Single-method callback that passes a DialogFragment and a title string to the listener.
 */
package com.dortemex.android.platform.dispatch.order;

import androidx.fragment.app.DialogFragment;

public interface IDispatchCallBack {

    void click(DialogFragment fragment, String showCopyTitle);
}

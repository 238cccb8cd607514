package com.dortemex.android.platform.dispatch.order;

import androidx.fragment.app.b_2;

public interface IDispatchCallBack {

    /**
     * Receives the fragment and showCopyTitle exactly as the caller passes them.
     */
    void click(b_2 fragment, String showCopyTitle);
}

package com.dortemex.android.platform.dispatch.listener;

/**
 * Answer of a check before an operation: go on, or stop (param carries where to go instead).
 */
public interface ICommonCallBack {
    void onContinue();

    void onStop(String param);
}

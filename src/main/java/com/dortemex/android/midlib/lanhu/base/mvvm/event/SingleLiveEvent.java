package com.dortemex.android.midlib.lanhu.base.mvvm.event;

/**
 * Live data whose value is delivered once to one observer; the work is done by
 * {@link dialog.SingleLiveEvent}.
 */
public class SingleLiveEvent<T> extends dialog.SingleLiveEvent<T> {
}

package com.dortemex.android.lib.widget.floatview;

import android.app.Activity;

/**
 * 具体悬浮控件的基类，行为见 {@link FloatWidget}。
 */
public abstract class BaseFloatView<T> extends FloatView<T> {

    public BaseFloatView(Activity activity) {
        super(activity);
    }
}

package com.dortemex.android.lib.widget.floatview;

import android.app.Activity;

/**
 * 悬浮控件，行为见 {@link FloatWidget}。
 */
public abstract class FloatView<T> extends FloatWidget<T> {

    public FloatView(Activity activity) {
        super(activity);
    }
}

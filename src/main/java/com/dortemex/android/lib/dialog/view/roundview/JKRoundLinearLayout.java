package com.dortemex.android.lib.dialog.view.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dortemex.android.lib.widget.jk.delegate.RoundDelegate;

/**
 * 圆角背景的 LinearLayout，背景通过 {@link #getDelegate()} 设置。
 */
public class JKRoundLinearLayout extends LinearLayout {

    private final RoundDelegate delegate;

    public JKRoundLinearLayout(Context context) {
        this(context, null);
    }

    public JKRoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKRoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundDelegate(this);
    }

    public RoundDelegate getDelegate() {
        return delegate;
    }
}

package com.dortemex.android.lib.widget.jk.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dortemex.android.lib.widget.jk.delegate.RoundDelegate;

/**
 * 圆角背景的 TextView，背景通过 {@link #getDelegate()} 设置（填充色/渐变、描边、圆角）。
 */
public class JKRoundTextView extends AppCompatTextView {

    private final RoundDelegate delegate;

    public JKRoundTextView(Context context) {
        this(context, null);
    }

    public JKRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public JKRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundDelegate(this);
    }

    public RoundDelegate getDelegate() {
        return delegate;
    }
}

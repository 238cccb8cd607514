package com.dortemex.android.lib.dialog.view.roundview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 弹框模块里的圆角 TextView，与 {@link com.dortemex.android.lib.widget.jk.text.JKRoundTextView} 相同。
 */
public class JKRoundTextView extends com.dortemex.android.lib.widget.jk.text.JKRoundTextView {

    public JKRoundTextView(Context context) {
        super(context);
    }

    public JKRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JKRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

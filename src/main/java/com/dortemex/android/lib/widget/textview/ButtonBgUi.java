package com.dortemex.android.lib.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 设置按钮的形状、边框、颜色的自定义控件。
 * 同一个控件在布局和代码里以这个名字使用，绘制逻辑在 {@link com.melnonor.viewbguilib.ButtonBgUi}。
 */
public class ButtonBgUi extends com.melnonor.viewbguilib.ButtonBgUi {

    public ButtonBgUi(Context context) {
        super(context);
    }

    public ButtonBgUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonBgUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

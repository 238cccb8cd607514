package com.dortemex.android.platform.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 显示图标字体（assets/fonts/iconfont.ttf）的 TextView，文字内容为图标的字符码。
 * 字体文件缺失时用默认字体。
 */
public class TuhuIconFontTextView extends AppCompatTextView {

    private static final String ICON_FONT_PATH = "fonts/iconfont.ttf";
    private static Typeface iconTypeface;

    public TuhuIconFontTextView(Context context) {
        this(context, null);
    }

    public TuhuIconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TuhuIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = getIconTypeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    private static synchronized Typeface getIconTypeface(Context context) {
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ICON_FONT_PATH);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return iconTypeface;
    }
}

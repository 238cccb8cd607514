package com.dortemex.android.lib.dialog.view.textview;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行文字放不下时逐步缩小字号，直到放得下（最小为原字号的一半）。
 */
public class AutoAdaptTextView extends AppCompatTextView {

    private float originalTextSize;

    private boolean adapting;

    public AutoAdaptTextView(Context context) {
        this(context, null);
    }

    public AutoAdaptTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoAdaptTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        originalTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || getText() == null) {
            return;
        }
        float size = originalTextSize;
        getPaint().setTextSize(size);
        float textWidth = Layout.getDesiredWidth(getText(), getPaint());
        while (textWidth > available && size > originalTextSize / 2) {
            size -= 1f;
            getPaint().setTextSize(size);
            textWidth = Layout.getDesiredWidth(getText(), getPaint());
        }
        if (size != getTextSize()) {
            adapting = true;
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
            adapting = false;
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!adapting) {
            originalTextSize = getTextSize();
        }
    }
}

package com.dortemex.android.lib.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * {@link ButtonBgUi} whose left drawable and text are drawn together in the horizontal centre of
 * the button, instead of the drawable sitting at the left edge.
 */
public class DrawableCenterButtonBgUi extends ButtonBgUi {

    public DrawableCenterButtonBgUi(Context context) {
        super(context);
    }

    public DrawableCenterButtonBgUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterButtonBgUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null && getText() != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
            if (offset > 0) {
                canvas.save();
                canvas.translate(offset, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}

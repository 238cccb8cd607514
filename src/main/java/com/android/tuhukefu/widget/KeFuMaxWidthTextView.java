/*
 * A text view whose width is capped during measuring. The cap comes from
 * KeFuUtils.getBubbleMaxWidth when the view is built with attributes, or from setMaxWidth.
 */
package com.android.tuhukefu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.tuhukefu.utils.KeFuUtils;

public class KeFuMaxWidthTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * 0 or less disables the cap. The one-argument constructor leaves it at 0.
     */
    private int maxWidth;

    public KeFuMaxWidthTextView(Context context) {
        super(context);
    }

    public KeFuMaxWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMaxWidth(context, attrs);
    }

    public KeFuMaxWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadMaxWidth(context, attrs);
    }

    private void loadMaxWidth(Context context, AttributeSet attrs) {
        maxWidth = KeFuUtils.getBubbleMaxWidth(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxWidth > 0) {
            // Overrides the parent's width spec entirely. For example, EXACTLY 1080 with maxWidth
            // 640 becomes AT_MOST 640.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        // Does not call super, so the cap is applied only through onMeasure and not through
        // TextView's own max width.
        this.maxWidth = maxWidth;
    }
}

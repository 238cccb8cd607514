/*
 * A LinearLayout whose width is capped during measuring. The cap comes from
 * KeFuUtils.getBubbleMaxWidth when the layout is built with attributes, or from setMaxWidth.
 */
package com.android.tuhukefu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.tuhukefu.utils.KeFuUtils;

public class KeFuMaxWidthLinearLayout extends LinearLayout {
    /**
     * 0 or less means no cap. The one-argument constructor leaves it at 0.
     */
    private int maxWidth;

    public KeFuMaxWidthLinearLayout(Context context) {
        super(context);
    }

    public KeFuMaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMaxWidth(context, attrs);
    }

    public KeFuMaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadMaxWidth(context, attrs);
    }

    private void loadMaxWidth(Context context, AttributeSet attrs) {
        maxWidth = KeFuUtils.getBubbleMaxWidth(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxWidth > 0) {
            // Replaces the parent's width spec outright rather than combining with it. For
            // example, a parent spec of EXACTLY 1080 with maxWidth 600 becomes AT_MOST 600.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxWidth(int maxWidth) {
        // Takes effect on the next measure pass; this setter does not request one.
        this.maxWidth = maxWidth;
    }
}

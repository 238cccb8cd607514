/*
 * Caps the height of a NestedScrollView at a value read from the maxHeight styleable attribute.
 * The attribute is read only by the constructors that receive an AttributeSet. When a positive cap
 * is set, onMeasure replaces the parent's height constraint with an AT_MOST limit, so the view can
 * shrink to fit short content but never grows past the cap.
 */
package com.dortemex.android.business.quotation.quotationv3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.dortemex.android.business.quotation.R;

/**
 * 报价单最大高度的NestedScrollView
 */
public class THMaxHeightNestedScrollView extends NestedScrollView {

    /**
     * Zero or less means no cap; the view then measures with the parent's own constraint.
     */
    private int maxHeight = 0;

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.THMaxHeightNestedScrollView);

        // getLayoutDimension also accepts match_parent and wrap_content, which map to negative
        // values and so leave the cap off; recycle must follow so the TypedArray is released.
        maxHeight = a.getLayoutDimension(R.styleable.THMaxHeightNestedScrollView_maxHeight, maxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 自定义测量，如果设置了maxHeight 则修改 heightMeasureSpec
        if (maxHeight > 0) {
            // The parent's spec is discarded here. For example, with a cap of 300px and a parent
            // offering exactly 800px, content 120px tall measures 120px, while content 500px tall
            // measures 300px and scrolls.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * No attributes are read here, so maxHeight stays 0 and the cap is off.
     */
    public THMaxHeightNestedScrollView(Context context) {
        super(context);
    }

    public THMaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public THMaxHeightNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
}

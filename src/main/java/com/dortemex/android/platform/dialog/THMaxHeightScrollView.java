/*
 * A ScrollView that caps its measured height at a maxHeight attribute read from XML. When that
 * value is positive, onMeasure replaces the parent's height constraint with an AT_MOST limit;
 * otherwise the parent's constraint passes through unchanged.
 */
package com.dortemex.android.platform.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class THMaxHeightScrollView extends ScrollView {
    /**
     * No attributes are read here, so mMaxHeight stays 0 and no cap applies.
     */
    public THMaxHeightScrollView(Context context) {
        super(context);
    }

    public THMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context,attrs);
    }

    public THMaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context,attrs);
    }

    private int mMaxHeight;

    private void initialize(Context context,AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, mMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: maxHeight 300px with 800px of content measures the view at most 300px tall and
        // the rest scrolls; shorter content still measures shorter.
        super.onMeasure(widthMeasureSpec, mMaxHeight > 0?
                MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);

    }
}

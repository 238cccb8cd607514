/*
 * A GridView that asks for as much height as its rows need, rather than the height its parent
 * offers.
 */
package com.android.tuhukefu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class KeFuExpandGridView extends GridView {
    public KeFuExpandGridView(Context context) {
        super(context);
    }

    public KeFuExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is 536870911, which fits a measure spec's size bits. AT_MOST lets the
        // grid grow to its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * A GridView that ignores the parent's height limit and measures tall enough to lay out every row.
 */
package com.dortemex.android.lib.widget.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MGridView extends GridView {

	public MGridView(Context context) {
		this(context, null);
	}

	/* 以AT_MOST和极大高度测量，使GridView按内容展开全部高度 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is 536870911, which fits in a measure spec's size bits without
		// touching the two mode bits. The incoming height spec is discarded entirely.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public MGridView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public MGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}

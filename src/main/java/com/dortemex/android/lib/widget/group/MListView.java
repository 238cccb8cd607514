/*
 * A ListView that, while wrapHeight is set, measures tall enough to show all items instead of the
 * height its parent offers.
 */
package com.dortemex.android.lib.widget.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MListView extends ListView {
	/** 区分是否要控制高度再次测量 */
	public boolean wrapHeight = true;

	public MListView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		/*
		 * 以AT_MOST和极大高度测量，使ListView在ScrollView等容器中按内容展开全部高度
		 */
		if (wrapHeight) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}

		else {
			// With wrapHeight false, the parent's spec passes through unchanged and the view
			// measures like a plain ListView.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public MListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

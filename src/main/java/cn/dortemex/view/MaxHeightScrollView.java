/*
 * A ScrollView whose height is capped by a maxHeight attribute read from XML. When the value is
 * positive, onMeasure replaces the parent's height spec with AT_MOST maxHeight, so shorter content
 * wraps and taller content scrolls. The single-argument constructor reads no attributes, which
 * leaves maxHeight at 0 and the cap off.
 */
package cn.DorteMex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.DorteMex.designlibrary.R;

public class MaxHeightScrollView extends ScrollView {
	private int maxHeight;

	public MaxHeightScrollView(Context context) {
		super(context);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(final Context context, final AttributeSet attrs) {
		final TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.MaxHeightScrollView);

		// getLayoutDimension also accepts match_parent and wrap_content, which resolve to negative
		// values and so leave the cap disabled.
		maxHeight = array.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight,
				maxHeight);

		array.recycle();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		int maxHeightMeasureSpec = heightMeasureSpec;
		// The cap replaces the parent's spec outright, even when the parent offered an exact or
		// larger height.
		if (maxHeight > 0) {
			maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
					MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec);
	}


}

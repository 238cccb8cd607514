/*
 * A FrameLayout whose measured height is capped. The cap is computed once, at construction, from
 * two optional attributes: a fraction of the screen height and a fixed dimension. When neither is
 * positive, the cap falls back to 0.6 of the screen height. onMeasure rewrites the height spec so
 * the parent's offer never exceeds the cap.
 */
package com.dortemex.android.lib.widget.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dortemex.android.lib.widget.R;

/**
 * 允许UI定制FrameLayout的最大高度。 Allowed UI to define the max height of the critical layout.
 */

public class MaxHeightView extends FrameLayout {

	private static final float DEFAULT_HEIGHT_RATIO = 0.6f;
	private static final float DEFAULT_HEIGHT_DIMEN = 0.0f;
	private static final float DEFAULT_MAX_HEIGHT = 0.0f;

	/** 在最大高度的比例，取 0 - 1.0之间 */
	private float heightRatio = 0.0f;
	/** 最大高度的dimension */
	private float heightDimen = DEFAULT_HEIGHT_DIMEN;
	/** 精准度计算的最大高度 */
	private float maxHeight = DEFAULT_MAX_HEIGHT;

	public MaxHeightView(Context context) {
		super(context);
		computeMaxHeight();
	}

	private int getScreenHeight(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Display height in pixels, read only when the cap is computed, so a later rotation does
		// not change the cap.
		return manager.getDefaultDisplay().getHeight();
	}

	/**
	 * Example with a 2000 px screen: no attributes gives 1200; a ratio of 0.5 alone gives 1000; a
	 * dimension of 800 alone gives 800; both together give min(800, 1000) = 800.
	 */
	private void computeMaxHeight() {
		/* 未配置坐标的情况下，默认为屏幕高度的0.6 */
		if (heightDimen <= 0 && heightRatio <= 0) {
			this.maxHeight = getScreenHeight(getContext()) * DEFAULT_HEIGHT_RATIO;
		} else {
			if (heightDimen <= 0 && heightRatio > 0) {
				maxHeight = heightRatio * getScreenHeight(getContext());
			} else if (heightDimen > 0 && heightRatio <= 0) {
				// getDimension has already converted the attribute to pixels, so the cap is in the
				// same unit as measure specs.
				maxHeight = heightDimen;
			} else {
				/* 都存在的情况下，取较小值 */
				maxHeight = Math.min(heightDimen, heightRatio * getScreenHeight(getContext()));
			}
		}
	}

	/**
	 * 读取属性
	 */
	private void readAttributes(Context context, AttributeSet attributeSet) {
		// Only reached from the attribute constructors. The single-argument constructor always
		// ends up with the default cap.
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightView);
		final int indexCount = typedArray.getIndexCount();
		int attr = 0;
		for (int i = 0; i < indexCount; i++) {
			attr = typedArray.getIndex(i);
			if (attr == R.styleable.MaxHeightView_mhv_HeightRatio) {
				heightRatio = typedArray.getFloat(attr, 0f);
			} else if (attr == R.styleable.MaxHeightView_mhv_HeightDimen) {
				heightDimen = typedArray.getDimension(attr, 0f);
			}
		}
		// Returns the TypedArray for reuse; it must not be read after this call.
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			if (heightSize <= maxHeight) {

			} else {
				// The cast truncates the fraction, so a cap of 1199.6 measures as 1199.
				heightSize = (int) maxHeight;
			}
		}
		if (mode == MeasureSpec.UNSPECIFIED) {
			heightSize = (int) maxHeight;
			mode = MeasureSpec.AT_MOST;
		}
		if (mode == MeasureSpec.AT_MOST) {
			if (heightSize <= maxHeight) {

			} else {
				heightSize = (int) maxHeight;
			}
		}
		// The same cap applies in every mode. UNSPECIFIED becomes AT_MOST the cap; other modes are
		// kept, so EXACTLY still forces the capped height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, mode));
	}

	public MaxHeightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		computeMaxHeight();
	}

	public MaxHeightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		computeMaxHeight();
	}

}

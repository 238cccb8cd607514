/*
 * A ScrollView that lets its first child be dragged past the top or bottom edge and slides it back
 * on release. Each layout records the child's resting bounds. dispatchTouchEvent moves the child
 * away from those bounds during a drag, and every event is still passed on to normal scroll
 * handling.
 */
package com.dortemex.android.lib.widget.group;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 弹性滚动可拉动效果
 */

public class ReboundScrollView extends ScrollView {

	/** 弹性拉动阻力 */
	private final static float DRAG_RATIO = 0.5f;

	/** 弹回动画时长 */
	private static final int ANIMATION_DURATION = 500;

	/** 开始点击事件点在Y轴上的坐标 */
	private float touchStartY;

	/**
	 * The child's resting bounds from the latest layout. They serve as the base for drag offsets
	 * and as the target when springing back.
	 */
	private Rect originalRect = new Rect();

	/** 滚动View及其子View */
	private View contentView;

	/** 是否在事件最开始时位于顶部 */
	private boolean atTopOnDown = false;

	/** 是否在事件最开始时位于底部 */
	private boolean atBottomOnDown = false;

	/** 是否正在拉动 */
	private boolean isPulling = false;

	public ReboundScrollView(Context context) {
		super(context);
	}

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isAtTop() {
		// Also true when the content's height is less than the view height plus scrollY. Content
		// shorter than the view therefore counts as both top and bottom, and can be pulled either
		// way.
		return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
	}

	private boolean isAtBottom() {
		return contentView.getHeight() <= getHeight() + getScrollY();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			// 没有子View时不做弹性处理
			return super.dispatchTouchEvent(ev);
		} else {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				atTopOnDown = isAtTop();
				atBottomOnDown = isAtBottom();
				touchStartY = ev.getY();
			} else if (action == MotionEvent.ACTION_MOVE) {

				if (atTopOnDown || atBottomOnDown) {
					int dyT = (int) (ev.getY() - touchStartY);
					boolean up;
					// Example: starting at the top, a finger moving down 40 px gives dyT 40, so
					// the child is shifted 20 px by DRAG_RATIO. Moving up from the top does
					// nothing here and leaves scrolling to the superclass.
					if ((atTopOnDown && dyT > 0) || (atBottomOnDown && dyT < 0) || (atBottomOnDown && atTopOnDown)) {
						up = true;
					} else {
						up = false;
					}
					if (up) {
						int dy1 = (int) (DRAG_RATIO * dyT);
						contentView.layout(originalRect.left, originalRect.top + dy1, originalRect.right, originalRect.bottom + dy1);
						isPulling = true;
					}
				} else {
					// While away from both edges, the start point keeps following the finger. Once
					// an edge is reached, the pull distance counts from that spot rather than from
					// the original touch.
					touchStartY = ev.getY();
					atTopOnDown = isAtTop();
					atBottomOnDown = isAtBottom();
				}

			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				if (isPulling) {
					// 开启动画
					TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
					animation.setDuration(ANIMATION_DURATION);
					contentView.startAnimation(animation);
					contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);

					// 重置原始数据
					atTopOnDown = false;
					atBottomOnDown = false;
					isPulling = false;
				}
			}
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			// Only the first child is tracked, and only after XML inflation. When contentView
			// stays null, the rebound is skipped entirely.
			contentView = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (contentView == null) {
			return;
		}
		// super.onLayout has just placed the child at its normal position, so this captures the
		// resting rectangle.
		originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
	}
}

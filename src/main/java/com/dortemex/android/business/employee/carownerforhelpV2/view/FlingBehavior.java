/*
 * An AppBarLayout behavior that puts its own OverScroller into the inherited private mScroller
 * field by reflection, so it can see and stop a fling that the base class started. On each nested
 * pre-scroll it aborts any running fling. During a non-touch scroll with the bar fully expanded,
 * it also stops the nested scroll. It then hands the event to the base behavior.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * AppBarLayout的behavior 替换父类的mScroller，以便在新的滑动开始时中止惯性滑动
 */

@SuppressWarnings("ALL")
public class FlingBehavior extends AppBarLayout.Behavior {

	/**
	 * This constructor skips initScroller, so scroller stays null and onNestedPreScroll never
	 * aborts a fling for objects built this way.
	 */
	public FlingBehavior() {
	}

	public FlingBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}


	private OverScroller scroller;

	private void initScroller(Context context) {
		if (scroller != null) {
			return;
		}
		scroller = new OverScroller(context);
		try {
			// Looks two levels up the class chain for mScroller. If the lookup or the assignment
			// throws, the exception is swallowed and the base class keeps its own scroller, so
			// this one never sees that fling.
			Class clazz = this.getClass().getSuperclass().getSuperclass();
			Field field = clazz.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (Exception e) {

		}
	}


	@Override
	public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
		//新的滑动开始时中止正在进行的惯性滑动
		if (scroller != null && scroller.computeScrollOffset()) {
			scroller.abortAnimation();
		}
		//惯性滑动中appBarLayout已完全展开时，停止嵌套滑动
		if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
			// An offset of 0 means the bar is fully expanded, so the non-touch scroll is stopped
			// here instead of carrying on.
			ViewCompat.stopNestedScroll(target, type);
		}

		// Runs after the abort, so the base behavior works out consumption with no lingering fling
		// moving the bar.
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

	}
}

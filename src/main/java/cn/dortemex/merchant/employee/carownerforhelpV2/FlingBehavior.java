/*
 * Lets a touch cut short a fling of the AppBarLayout. The attribute constructor creates an
 * OverScroller and tries to put it into the base behavior through reflection. Each nested
 * pre-scroll first aborts that scroller if it is still animating, then hands the event to the base
 * behavior. The no-argument constructor never creates the scroller, so on that path the abort step
 * is skipped.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * This only affects the base fling when the reflective injection succeeds; otherwise aborting
     * it does not touch the base behavior's own scroller.
     */
    private OverScroller scroller;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private void initScroller(Context context) {
        if (scroller != null) {
            return;
        }
        scroller = new OverScroller(context);
        try {
            // The lookup starts from the runtime class, so it reads the class two levels above
            // FlingBehavior; a subclass of FlingBehavior would shift which class is searched. Any
            // failure is swallowed, and the base keeps its own scroller.
            Field field = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // computeScrollOffset returns true while an animation is unfinished, so aborting here
        // stops an app bar fling as soon as a new scroll arrives.
        if (scroller != null && scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            //完全展开时停止惯性嵌套滚动
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

}

package com.dortemex.android.lib.widget.headerScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content below it.
 * Once the header is fully scrolled off, the view is "stickied" and further drags go to the
 * scrollable container's list; dragging down brings the header back only when that list is at
 * its top.
 */
public class HeaderScrollView extends LinearLayout {

    /**
     * Told of every header offset change: currentY is the header offset, maxY its full height.
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper helper = new HeaderScrollHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalDrag;
    private boolean decided;

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        helper.setCurrentScrollableContainer(scrollableContainer);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * True when the header is fully scrolled off.
     */
    public boolean isStickied() {
        return maxY > 0 && getScrollY() >= maxY;
    }

    /**
     * True when pull-to-refresh may start: the header is fully shown and the list is at its top.
     */
    public boolean canPtr() {
        return getScrollY() <= 0 && helper.isTop();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return !canPtr();
        }
        return getScrollY() < maxY || super.canScrollVertically(direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null && getChildCount() > 1) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = header.getMeasuredHeight();
            int height = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        } else {
            maxY = 0;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                decided = false;
                verticalDrag = false;
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!decided) {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    if (dx > touchSlop || dy > touchSlop) {
                        decided = true;
                        verticalDrag = dy > dx;
                    }
                }
                if (verticalDrag) {
                    float deltaY = lastY - y;
                    // Up: the header goes first. Down: the header comes back once the list is at top.
                    if ((deltaY > 0 && !isStickied()) || (deltaY < 0 && getScrollY() > 0 && helper.isTop())) {
                        int step = (int) deltaY;
                        scrollBy(0, step);
                        // Keep the part of the move not yet scrolled for the next event.
                        y = lastY - step;
                    }
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (verticalDrag) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float yVelocity = -velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > minimumVelocity) {
                        scroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        lastFlingY = getScrollY();
                        invalidate();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private int lastFlingY;

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            int delta = currY - lastFlingY;
            lastFlingY = currY;
            if (delta > 0) {
                if (isStickied()) {
                    // The header is gone: the list takes the rest of the fling.
                    helper.fling((int) scroller.getCurrVelocity());
                    scroller.abortAnimation();
                    return;
                }
                scrollBy(0, delta);
            } else if (delta < 0) {
                if (helper.isTop()) {
                    scrollBy(0, delta);
                    if (getScrollY() <= 0) {
                        scroller.abortAnimation();
                        return;
                    }
                }
            }
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        super.scrollTo(0, target);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, maxY);
        }
    }
}

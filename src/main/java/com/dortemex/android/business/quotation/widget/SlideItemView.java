/*
 * Turns a horizontal scroll view into a swipe-to-reveal row. Its first ViewGroup child holds a
 * content view sized to the viewport and, beside it, an action view. onLayout sizes the content
 * and actions so the scroll range equals the action width. onTouchEvent snaps on release to fully
 * open or closed, and records that state in opened. reset and resetSmoothly close the row from
 * outside.
 */
package com.dortemex.android.business.quotation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 类描述：侧滑 删除 ，编辑 view
 */
public class SlideItemView extends HorizontalScrollView {

    /**
     * open   闭合，打开
     * item   编辑，删除视图宽度
     * slideLimit    划出多少时，才触发打开事件
     */
    private boolean opened;
    private int itemWidth;
    private int slideLimit;

    public SlideItemView(Context context) {
        this(context, null);
    }

    /**
     * Fill viewport stretches the child to the full width, and disabling overscroll keeps snapped
     * positions exact at 0 and itemWidth.
     */
    private void setupScrollView() {
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public SlideItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupScrollView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        if (count == 0) return;

        ViewGroup child = null;

        // Only the first child that is a ViewGroup is used, and any other children are skipped.
        for (int i = 0; i < count; i++) {
            View item = getChildAt(i);
            if (item instanceof ViewGroup) {
                child = (ViewGroup) item;
                break;
            }
        }

        if (child == null) return;
        // Needs at least a content view and an action view; with fewer, the default layout from
        // super stands.
        if (child.getChildCount() < 2) return;

        View first = child.getChildAt(0);
        View second = child.getChildAt(1);

        int width = getMeasuredWidth();
        itemWidth = second.getMeasuredWidth();

        // Computed only while still 0, so a nonzero value given to setSlideLimit earlier wins. For
        // example, a 200px action view gives a 100px threshold.
        if (slideLimit == 0) {
            slideLimit = itemWidth / 2;
        }

        // Widening the container to viewport plus action width makes the maximum scrollX exactly
        // itemWidth.
        child.layout(child.getLeft(), child.getTop(), child.getLeft() + width + itemWidth, child.getBottom());
        first.layout(first.getLeft(), first.getTop(), first.getLeft() + width, first.getBottom());
        second.layout(first.getLeft() + width, first.getTop(), first.getLeft() + width + itemWidth, first.getBottom());

        // Storing the width in the params keeps the content filling the viewport at the next
        // measure pass.
        ViewGroup.LayoutParams firstParams = first.getLayoutParams();
        firstParams.width = width;
        first.setLayoutParams(firstParams);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (opened) {
                    // With itemWidth 200 and slideLimit 100: an open row closes if released below
                    // scrollX 100; a closed row opens only past 100.
                    if (getScrollX() < itemWidth - slideLimit) {
                        opened = false;
                        smoothScrollTo(0, 0);
                    } else {
                        smoothScrollTo(itemWidth, 0);
                    }
                } else {
                    if (getScrollX() > slideLimit) {
                        opened = true;
                        smoothScrollTo(itemWidth, 0);
                    } else {
                        smoothScrollTo(0, 0);
                    }

                }
                // Consuming release and cancel here skips the parent's fling handling, so the row
                // always ends at 0 or itemWidth.
                return true;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Closes at once without animation, clearing opened so the next release is judged from the
     * closed state.
     */
    public void reset() {
        this.opened = false;
        scrollTo(0, 0);
    }

    public void resetSmoothly() {
        this.opened = false;
        smoothScrollTo(0, 0);
    }


    /**
     * Passing 0 lets the next layout reset it to half the action width.
     */
    public void setSlideLimit(int slideLimit) {
        this.slideLimit = slideLimit;
    }
}

/*
 * Holds PictureTagViewV3 tags over a picture and handles every touch on them through one touch
 * listener set on the layout itself. A down picks the tag under the finger and brings it to the
 * front. Moves drag that tag with margin-only layout params, kept inside the layout on each axis.
 * An up within five pixels of the down counts as a tap, which either goes to the TagClickListener
 * or flips the tag's direction, depending on where on the tag it landed. downX, downY,
 * originalLeft, originalTop and selectedView carry state from a down to the moves and the up after
 * it.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class PictureTagLayoutV3 extends RelativeLayout implements View.OnTouchListener {

    /**
     * Pixels a finger may drift on each axis between down and up and still make a tap; the test is
     * strict, so a drift of 4 passes and 5 does not.
     */
    private static final int TOUCH_SLOP = 5;
    int downX = 0, downY = 0, originalLeft = 0, originalTop = 0;
    private View selectedView, clickedView;
    private long downTime, lastUpTime;
    private TagClickListener tagClickListener;

    public PictureTagLayoutV3(Context context) {
        super(context, null);
        init();
    }

    public PictureTagLayoutV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setTagClick(TagClickListener listener) {
        this.tagClickListener = listener;
    }

    private void init() {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                selectedView = null;
                downX = (int) event.getX();
                downY = (int) event.getY();
                // originalLeft and originalTop are only refreshed on a hit; with no hit
                // selectedView stays null, so the moves and the up that follow do nothing.
                if (findTouchedView(downX, downY)) {
                    originalLeft = selectedView.getLeft();
                    originalTop = selectedView.getTop();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int transX = (int) event.getX();
                int transY = (int) event.getY();
                moveView(transX, transY);
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // Example: down at (100, 100) and up at (104, 98) differ by 4 and 2, so this is a
                // tap; an up at (105, 100) counts as a drag. The cast below needs every hit child
                // to be a PictureTagViewV3.
                if (selectedView != null && Math.abs(upX - downX) < TOUCH_SLOP && Math.abs(upY - downY) < TOUCH_SLOP) {
                    clickedView = selectedView;
                    if (isOnDirectionSide(downX, downY)) {
                        if (tagClickListener != null) {
                            tagClickListener.onClick(clickedView);
                        }
                    } else {
                        ((PictureTagViewV3) selectedView).directionChange();
                    }
                }
                // Cleared on every up so that a move arriving without a new down cannot drag the
                // last tag.
                selectedView = null;
                break;
        }
        // Returning true for every event keeps the layout receiving the moves and the up of a
        // gesture whose down it took.
        return true;
    }

    /**
     * Call after layout, since getWidth and getHeight are both 0 before it. Past the horizontal
     * middle the tag points Right with leftMargin x minus the pixel width from getViewWidth;
     * otherwise it points Left and starts at x. Example: in a 1000-pixel-wide layout, x = 700
     * gives a Right tag. Only y is clamped, to the range from 0 to the height minus the tag
     * height; x is not clamped.
     */
    public void addLab(int x, int y, String text, int tag, String color) {
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        PictureTagViewV3 child;
        if (x > getWidth() * 0.5) {
            lp.leftMargin = x - PictureTagViewV3.getViewWidth();

            child = new PictureTagViewV3(getContext(), PictureTagViewV3.Direction.Right);
        } else {
            lp.leftMargin = x;

            child = new PictureTagViewV3(getContext(), PictureTagViewV3.Direction.Left);
        }
        child.setTag(tag);
        child.initTag(text, color);
        lp.topMargin = y;
        if (lp.topMargin < 0) {
            lp.topMargin = 0;
        } else if (lp.topMargin + PictureTagViewV3.getViewHeight() > getHeight()) {
            lp.topMargin = getHeight() - PictureTagViewV3.getViewHeight();
        }
        addView(child, lp);
    }

    /**
     * The tag's original corner is shifted by the finger's travel since the down. Example:
     * originalLeft 100, down at x 50 and move to x 30 gives leftMargin 80. Each axis is checked on
     * its own, and an axis that would leave the layout keeps the tag's current left or top, so the
     * tag stops at its last place inside rather than snapping to the edge.
     */
    private void moveView(int transX, int transY) {
        if (selectedView == null) {
            return;
        }
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = transX - downX + originalLeft;
        lp.topMargin = transY - downY + originalTop;
        if (lp.leftMargin < 0 || lp.leftMargin + selectedView.getWidth() > getWidth()) {
            lp.leftMargin = selectedView.getLeft();
        }
        if (lp.topMargin < 0 || lp.topMargin + selectedView.getHeight() > getHeight()) {
            lp.topMargin = selectedView.getTop();
        }
        selectedView.setLayoutParams(lp);
    }

    /**
     * 该触点是否落在某个View上
     *
     * @param x X
     * @param y Y
     * @return 是否在View上
     */
    private boolean findTouchedView(int x, int y) {
        // Children are tested from index 0, so where tags overlap the lowest-index hit wins.
        // bringToFront then moves that child to the end of the child list, which draws it above
        // the others and changes the order for the next search.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (int) child.getX();
            int top = (int) child.getY();
            int right = child.getRight();
            int bottom = child.getBottom();
            Rect rect = new Rect(left, top, right, bottom);
            if (rect.contains(x, y)) {
                selectedView = child;
                selectedView.bringToFront();
                return selectedView != null;
            }
        }
        selectedView = null;
        return false;
    }

    /**
     * 该触点是否落在标签触发点击回调的一侧（而非切换方向的一侧）
     */
    private boolean isOnDirectionSide(int x, int y) {
        // Returns true on the part that fires onClick. For a Left tag that is right of 58% of its
        // width, and for a Right tag left of it. For example, a Left tag spanning 100-300 returns
        // true for x above 216. Only the selected tag decides, so an overlapping tag does not.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != selectedView) {
                continue;
            }
            // The cast assumes the selected child is a PictureTagViewV3, as the cast in onTouch
            // does.
            PictureTagViewV3 child = (PictureTagViewV3) getChildAt(i);
            int left = (int) child.getX();
            int top = (int) child.getY();
            int right = child.getRight();
            int bottom = child.getBottom();
            Rect rect = new Rect(left, top, right, bottom);
            if (rect.contains(x, y)) {
                if (child.getDirection() == PictureTagViewV3.Direction.Left) {
                    if (x > rect.left + (rect.right - rect.left) * 0.58) {
                        return true;
                    }
                } else {
                    if (x < (rect.left + (rect.right - rect.left) * 0.58)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Passes isShow unchanged to hideDelete, where true shows each tag's delete text and false
     * sets it GONE; children that are not PictureTagViewV3 are skipped.
     */
    public void showDeleteBt(boolean isShow) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof PictureTagViewV3) {
                PictureTagViewV3 tagView = (PictureTagViewV3) childView;
                tagView.hideDelete(isShow);
            }
        }
        invalidate();
    }

    /**
     * Called from onTouch with the tapped tag, only for taps on the part of the tag that
     * isOnDirectionSide accepts.
     */
    public interface TagClickListener {

        void onClick(View v);

    }
}

/*
 * Hosts draggable PictureTagViewV3 tags over a picture and turns touches on the layout into moving
 * a tag, flipping its direction or reporting a delete tap. ACTION_DOWN picks the tag under the
 * finger and records the start positions, ACTION_MOVE drags that tag inside the layout's bounds,
 * and ACTION_UP treats less than 5 px of movement as a tap. Separately, each tag's dot flips the
 * tag on its own click, wired in addLab. touchView is the gesture state shared by all three phases
 * and is cleared on DOWN and UP.
 */
package com.dortemex.android.platform.takephoto.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

@SuppressLint("NewApi")
public class PictureTagLayoutV3 extends RelativeLayout implements View.OnTouchListener {
    private View touchView;
    private View clickView;
    /**
     * Finger position at ACTION_DOWN in this layout's coordinates; both the drag offset and the
     * tap test are measured from it.
     */
    int startX = 0;
    int startY = 0;
    int startTouchViewLeft = 0;
    int startTouchViewTop = 0;
    private long lasTime;
    private long currentTime;
    private TagClick tagClick;
    /**
     * A tap needs less than 5 px of movement on both x and y, so 0 to 4 px in each direction.
     */
    private static final int CLICKRANGE = 5;

    public interface TagClick {
        void onClick(View tagView);
    }

    public PictureTagLayoutV3(Context context) {
        super(context, null);
        init();
    }

    public PictureTagLayoutV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * True when (x, y) lies past a tag's 58% split on the delete side. For a Left tag that is the
     * right 42%; for a Right tag it is the left 58%. Example: width 200 at left 0, a Right tag
     * hits for x 0 to 115. Only the touched tag decides,
     * not one that overlaps it.
     */
    private boolean clickDelete(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != touchView) {
                continue;
            }
            final PictureTagViewV3 pv = (PictureTagViewV3) getChildAt(i);
            int l = (int) pv.getX(); //获取控件X坐标
            int t = (int) pv.getY(); //获取控件Y坐标
            int r = pv.getRight();
            int b = pv.getBottom();
            Rect rect = new Rect(l, t, r, b);
            if (rect.contains(x, y)) {
                if (pv.getDirection() == PictureTagViewV3.Direction.Left) {
                    if (x > rect.left + (rect.right - rect.left) * 0.58) {
                        return true;
                    }
                } else {
                    if (x < rect.left + (rect.right - rect.left) * 0.58) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Scans children in index order and stops at the first hit, so when tags overlap the one
     * earlier in the list wins. bringToFront then moves it to the end, which means the next
     * overlapping touch may pick a different tag.
     */
    private boolean hasView(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View pv = getChildAt(i);
            int l = (int) pv.getX(); //获取控件X坐标
            int t = (int) pv.getY(); //获取控件Y坐标
            int r = pv.getRight();
            int b = pv.getBottom();
            Rect rect = new Rect(l, t, r, b);
            if (rect.contains(x, y)) {
                touchView = pv;
                touchView.bringToFront();
                return true;
            }
        }
        touchView = null;
        return false;
    }

    private void init() {
        this.setOnTouchListener(this);
    }


    private void moveView(int x, int y) {
        if (touchView == null) {
            return;
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The drag keeps the offset between the finger and the tag's corner. Example: tag top 40,
        // DOWN at y 60, MOVE at y 90 give topMargin 70.
        layoutParams.leftMargin = x - startX + startTouchViewLeft;
        layoutParams.topMargin = y - startY + startTouchViewTop;


        // A position that would cross an edge is replaced by the tag's current left or top, so the
        // tag stops at the border instead of leaving it.
        if (layoutParams.leftMargin < 0 || layoutParams.leftMargin + touchView.getWidth() > this.getWidth()) {
            layoutParams.leftMargin = touchView.getLeft();
        }
        if (layoutParams.topMargin < 0 || layoutParams.topMargin + touchView.getHeight() > this.getHeight()) {
            layoutParams.topMargin = touchView.getTop();
        }
        touchView.setLayoutParams(layoutParams);
    }

    public void addLab(int x, int y, String label, int index, String color) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final PictureTagViewV3 v;
        // Past the midpoint, the tag is shifted left by PictureTagViewV3's width and faces Right,
        // so it opens back into the picture. getWidth() is 0 until layout, and then any positive x
        // takes this branch.
        if (x > this.getWidth() * 0.5) {
            layoutParams.leftMargin = x - PictureTagViewV3.getViewWidth();
            v = new PictureTagViewV3(getContext(),PictureTagViewV3.Direction.Right);
        } else {
            layoutParams.leftMargin = x;
            v = new PictureTagViewV3(getContext(),PictureTagViewV3.Direction.Left);
        }
        v.setTag(index);
        // The listener's parameter is also named v and shadows the tag, so the tag is reached
        // through tagView. The click is also passed to SensorsData tracking.
        final PictureTagViewV3 tagView = v;
        // This path lets a click on the dot flip the tag even though the layout's own touch
        // handling also flips on a tap. The click reaches tracking through the clicked view.
        v.setDotClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagView.directionChange();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        v.initTag(label, color);

        layoutParams.topMargin = y;
        // Keeps the tag's top inside the layout: negative y becomes 0, and a tag that would run
        // past the bottom is raised to height minus the view height.
        if (y < 0) {
            layoutParams.topMargin = 0;
        } else if (y + PictureTagViewV3.getViewHeight() > getHeight()) {
            layoutParams.topMargin = getHeight() - PictureTagViewV3.getViewHeight();
        }
        this.addView(v, layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN always clears touchView first, so a stale tag from an earlier gesture is never
        // dragged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lasTime = System.currentTimeMillis();
                touchView = null;
                startX = (int) event.getX();
                startY = (int) event.getY();
                if (hasView(startX, startY)) {
                    startTouchViewLeft = touchView.getLeft();
                    startTouchViewTop = touchView.getTop();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                moveView((int) event.getX(), (int) event.getY());
                break;

            case MotionEvent.ACTION_UP: {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (touchView != null) {
                    if (Math.abs(x - startX) < CLICKRANGE && Math.abs(y - startY) < CLICKRANGE) {
                        clickView = touchView;
                        // A tap on the delete side goes to tagClick with the tapped view; a tap
                        // elsewhere on the tag flips its direction. If no listener is set, delete
                        // taps do nothing.
                        if (clickDelete(startX, startY)) {
                            if (tagClick != null) {
                                tagClick.onClick(clickView);
                            }
                        } else {
                            PictureTagViewV3 ptv = (PictureTagViewV3) touchView;
                            ptv.directionChange();
                        }
                    }
                }

                touchView = null;
                break;
            }
        }
        // Every event is consumed, so the layout receives the whole gesture even when no tag was
        // hit.
        return true;
    }

    public void setTagClick(TagClick tagClick) {
        this.tagClick = tagClick;
    }

    /**
     * Only PictureTagViewV3 children get the flag; invalidate() redraws the layout afterwards.
     */
    public void showDeleteBt(boolean flag) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof PictureTagViewV3) {
                ((PictureTagViewV3)v).hideDelete(flag);
            }
        }
        invalidate();
    }
}

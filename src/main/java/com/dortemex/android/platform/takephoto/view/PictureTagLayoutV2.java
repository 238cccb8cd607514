/*
 * Hosts draggable tag views over a picture and turns touches into a drag, a tap that flips a tag,
 * or a tap that reports a delete. The layout listens to its own touches: ACTION_DOWN finds the
 * touched child through hasView and stores where the finger and the tag started, ACTION_MOVE
 * passes each point to moveView, and ACTION_UP tells a tap from a drag. touchView is the state
 * these steps share, and DOWN and UP both reset it. Taps cast the touched child to
 * PictureTagViewV2, so only such views should be added.
 */
package com.dortemex.android.platform.takephoto.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public class PictureTagLayoutV2 extends RelativeLayout implements View.OnTouchListener {
    /**
     * Tag under the current gesture, picked by hasView on ACTION_DOWN; null means this gesture
     * moves nothing.
     */
    private View touchView;
    private View clickView;
    int startX = 0;
    int startY = 0;
    /**
     * Touched tag's left and top at ACTION_DOWN; moveView adds the finger's offset from startX and
     * startY to these.
     */
    int startTouchViewLeft = 0;
    int startTouchViewTop = 0;
    private long lasTime;
    private long currentTime;
    private TagClick tagClick;
    /**
     * Tap tolerance in pixels. An UP within 4 px of the DOWN point on both axes is a tap; anything
     * further is a drag.
     */
    private static final int CLICKRANGE = 5;

    public interface TagClick {
        void onClick(View tagView);
    }

    public PictureTagLayoutV2(Context context) {
        super(context, null);
        init();
    }

    public PictureTagLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * True when (x, y) lies past a tag's 58% split on the delete side. For a Left tag that is the
     * right 42%; for a Right tag it is the left 58%. Example: width 100 at left 0, a Left tag hits
     * for x 59 to 99. Only the touched tag decides,
     * not one that overlaps it.
     */
    private boolean clickDelete(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != touchView) {
                continue;
            }
            final PictureTagViewV2 pv = (PictureTagViewV2) getChildAt(i);
            int l = (int) pv.getX(); //获取控件X坐标
            int t = (int) pv.getY(); //获取控件Y坐标
            int r = pv.getRight();
            int b = pv.getBottom();
            Rect rect = new Rect(l, t, r, b);
            if (rect.contains(x, y)) {
                if (pv.getDirection() == PictureTagViewV2.Direction.Left) {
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
     * Takes the first child, in child order, whose box holds (x, y). bringToFront moves it to the
     * end of the child list, so it draws above the others. If nothing matches, touchView becomes
     * null.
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
        // The layout is its own listener, and onTouch returns true so that MOVE and UP keep
        // arriving for the gesture.
        this.setOnTouchListener(this);
    }

    private void moveView(int x, int y) {
        if (touchView == null) {
            return;
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Example: a tag at left 20, DOWN at x 100 and MOVE at x 130 give leftMargin 50.
        layoutParams.leftMargin = x - startX + startTouchViewLeft;
        layoutParams.topMargin = y - startY + startTouchViewTop;

        // Each axis is checked on its own, so a drag along one edge still moves on the other axis.
        // Example: layout width 500, tag width 80 and leftMargin 450 give 530, which is past 500,
        // so the tag keeps its current getLeft().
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
        final PictureTagViewV2 v;
        // A tag right of the centre opens leftward: its margin is pulled back by PictureTagView's
        // width of 80 and it gets Direction.Right. Example: width 1000 and x 700 give leftMargin
        // 620. getWidth() is 0 before layout, so call this once the layout is measured.
        if (x > this.getWidth() * 0.5) {
            layoutParams.leftMargin = x - PictureTagView.getViewWidth();
            v = new PictureTagViewV2(getContext(), PictureTagViewV2.Direction.Right);
        } else {
            layoutParams.leftMargin = x;
            v = new PictureTagViewV2(getContext(), PictureTagViewV2.Direction.Left);
        }
        v.setTag(index);

        v.initTag(label, color);

        layoutParams.topMargin = y;
        // Top is clamped to the range 0 to height minus 50. Example: height 400 and y 380 give
        // topMargin 350.
        if (y < 0) {
            layoutParams.topMargin = 0;
        } else if (y + PictureTagView.getViewHeight() > getHeight()) {
            layoutParams.topMargin = getHeight() - PictureTagView.getViewHeight();
        }
        this.addView(v, layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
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
                    // For a tap, the hit test uses the DOWN point, so a little finger drift does
                    // not change which side counts as hit.
                    if (Math.abs(x - startX) < CLICKRANGE && Math.abs(y - startY) < CLICKRANGE) {
                        clickView = touchView;
                        if (clickDelete(startX, startY)) {
                            if (tagClick != null) {
                                tagClick.onClick(clickView);
                            }
                        } else {
                            PictureTagViewV2 ptv = (PictureTagViewV2) touchView;
                            ptv.directionChange();
                        }
                    }
                }

                // Cleared so that a MOVE without a new DOWN drags nothing.
                touchView = null;
                break;
            }
        }
        return true;
    }

    public void setTagClick(TagClick tagClick) {
        this.tagClick = tagClick;
    }

    /**
     * Passes flag to hideDelete on each PictureTagViewV2 and skips other children; invalidate()
     * then asks for a redraw.
     */
    public void showDeleteBt(boolean flag) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof PictureTagViewV2) {
                ((PictureTagViewV2)v).hideDelete(flag);
            }
        }
        invalidate();
    }
}

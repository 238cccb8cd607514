/*
 * Hosts draggable PictureTagViewV2 markers over a picture, with onTouch, moveView, findChildAt and
 * isTagClicked sharing one set of gesture fields. A down selects the first child containing the
 * touch point and records its start position; moves drag it while each axis stays inside the
 * layout. An up that stays under TOUCH_SLOP pixels counts as a tap: on the selected tag's delete
 * side it reports the tag to the TagClickListener, elsewhere on the tag it flips its direction.
 * addLab creates and places tags, and showDeleteBt passes a flag to each PictureTagViewV2 child.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class PictureTagLayoutV2 extends RelativeLayout implements View.OnTouchListener {

    private static final int TOUCH_SLOP = 5;//移动灵敏度
    /**
     * Child chosen by findChildAt on down; isTagClicked looks up this same child, and every up
     * clears it.
     */
    private View selectedView;
    private View clickedView;
    private PictureTagLayoutV2.TagClickListener tagClickListener;
    private long upTime;
    private long downTime;

    public PictureTagLayoutV2(Context context) {
        super(context, null);
    }

    public PictureTagLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public void setTagClick(PictureTagLayoutV2.TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    private void initListener() {
        this.setOnTouchListener(this);
    }

    /**
     * Finger start point and selected child's start position from the last down, combined with
     * each move point in moveView.
     */
    int downX = 0;
    int downY = 0;
    int startLeft = 0;
    int startTop = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventX = 0;
        int eventY = 0;
        // Returning true for every action keeps the whole gesture coming to this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                selectedView = null;
                downX = (int) event.getX();
                downY = (int) event.getY();
                boolean bRt = findChildAt(downX, downY);//查找点中了可拖动view
                if (bRt) {
                    startLeft = selectedView.getLeft();
                    startTop = selectedView.getTop();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveView((int) event.getX(), (int) event.getY());//移动view
                break;
            case MotionEvent.ACTION_UP:
                eventX = (int) event.getX();
                eventY = (int) event.getY();
                // Tap test: a tag was hit and the finger moved less than TOUCH_SLOP per axis; down
                // at (100, 50) with up at (104, 53) qualifies, up at (100, 56) does not.
                if (selectedView != null && Math.abs(eventX - downX) < TOUCH_SLOP && Math.abs(eventY - downY) < TOUCH_SLOP) {
                    clickedView = selectedView;
                    // The down point, not the up point, is tested against the selected tag's
                    // delete side.
                    boolean isDelete = isTagClicked(downX, downY);
                    if (isDelete == true) {
                        if (tagClickListener != null) {
                            tagClickListener.onClick(clickedView);
                        }
                    } else {
                        ((PictureTagViewV2) selectedView).directionChange();
                    }
                }
                // Cleared on every up, so later move events without a new down move nothing.
                selectedView = null;
                break;
        }
        return true;
    }

    /**
     * 添加标签
     *
     * @param x
     * @param y
     * @param label
     * @param type
     * @param colorV2 "#ffff00"
     */
    public void addLab(int x, int y, String label, int type, String colorV2) {
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        //初始化view
        PictureTagViewV2 marker;
        // Right of the middle the tag faces right and is shifted left by
        // PictureTagView.getViewWidth; layout width 600, x 400 and width 150 give leftMargin 250.
        if (x > this.getWidth() * 0.50) {
            layoutParams.leftMargin = x - PictureTagView.getViewWidth();
            marker = new PictureTagViewV2(this.getContext(), PictureTagViewV2.Direction.Right);
        } else {
            layoutParams.leftMargin = x;
            marker = new PictureTagViewV2(this.getContext(), PictureTagViewV2.Direction.Left);
        }
        marker.setTag(type);
        marker.initTag(label, colorV2);

        // Vertical clamp uses PictureTagView.getViewHeight; height 800, tag height 60 and y 780
        // give topMargin 740, and a negative y becomes 0.
        layoutParams.topMargin = y;
        if (layoutParams.topMargin < 0) {
            layoutParams.topMargin = 0;
        } else if (layoutParams.topMargin + PictureTagView.getViewHeight() > this.getHeight()) {
            layoutParams.topMargin = this.getHeight() - PictureTagView.getViewHeight();
        }
        this.addView(marker, layoutParams);
    }

    /**
     * 移动view
     *
     * @param eventX
     * @param eventY
     */
    private void moveView(int eventX, int eventY) {
        if (selectedView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Start position plus finger travel: down at (100, 50) with the tag at (80, 40), then a
        // move to (130, 70), gives margins (110, 60).
        layoutParams.leftMargin = eventX - downX + startLeft;
        layoutParams.topMargin = eventY - downY + startTop;

        // 不让标签移出布局范围（只能在布局内移动）
        if (layoutParams.leftMargin < 0 || layoutParams.leftMargin + selectedView.getWidth() > this.getWidth()) {
            layoutParams.leftMargin = selectedView.getLeft();
        }
        if (layoutParams.topMargin < 0 || layoutParams.topMargin + selectedView.getHeight() > this.getHeight()) {
            layoutParams.topMargin = selectedView.getTop();
        }

        selectedView.setLayoutParams(layoutParams);
    }

    /**
     * 查看该子view是否被点击了
     *
     * @param x x
     * @param y y
     * @return true false
     */
    private boolean findChildAt(int x, int y) {
        // Selects the first child in index order whose rectangle contains (x, y) and brings it to
        // the front, which moves it to the end of the child list for later scans.
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            final View v = this.getChildAt(i);

            final int left = (int) v.getX();
            final int top = (int) v.getY();
            final int right = v.getRight();
            final int bottom = v.getBottom();
            final Rect bound = new Rect(left, top, right, bottom);

            if (bound.contains(x, y)) {
                this.selectedView = v;
                this.selectedView.bringToFront();
                return true;
            }
        }
        this.selectedView = null;
        return false;
    }

    /**
     * 查看删除按钮是否被点击了
     *
     * @param x x
     * @param y y
     * @return true false
     */
    private boolean isTagClicked(int x, int y) {
        // Walks the children only to reach the one equal to selectedView, which is cast to
        // PictureTagViewV2; with no selection or a point outside its rectangle the result is
        // false.
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            if (this.getChildAt(i) != selectedView) {
                continue;
            }
            PictureTagViewV2 v = (PictureTagViewV2) this.getChildAt(i);

            final int left = (int) v.getX();
            final int top = (int) v.getY();
            final int right = v.getRight();
            final int bottom = v.getBottom();
            final Rect bound = new Rect(left, top, right, bottom);

            // Only the selected tag decides. For a Left tag the delete area lies right
            // of 58% of the width; for a Right tag it lies left of it. Width 200 at left 100 puts
            // the boundary at x 216.
            if (bound.contains(x, y)) {
                if (v.getDirection() == PictureTagViewV2.Direction.Left) {
                    if (x > bound.left + (bound.right - bound.left) * 0.58) {
                        return true;
                    }
                } else {
                    // Width 200 at left 100 puts the boundary at 216, so for a Right tag x 210
                    // counts and x 220 does not.
                    if (x < bound.left + (bound.right - bound.left) * 0.58) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Passes the flag unchanged to hideDelete on each PictureTagViewV2 child, skipping other
     * children, then asks the layout to redraw.
     */
    public void showDeleteBt(boolean show) {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child instanceof PictureTagViewV2) {
                ((PictureTagViewV2) child).hideDelete(show);
            }
        }
        invalidate();
    }

    /**
     * Receives the tag whose delete side was tapped.
     */
    public interface TagClickListener {
        void onClick(View view);
    }

}

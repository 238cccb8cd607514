/*
 * Lays out draggable label views over a picture and turns raw touches into drag, flip and delete
 * actions on them. addLab creates an OnlineExceptionPictureTagView near a given point, picking its
 * side from where the point lies and clamping it vertically. onTouch keeps gesture state in shared
 * fields: ACTION_DOWN records the start point and finds the child under it, ACTION_MOVE
 * repositions that child through new margins, and ACTION_UP treats a near-stationary touch as a
 * click that either reports a delete through OnTagClickListener or flips the tag. hasMoved records
 * that a drag happened and is cleared only through setHasMoved.
 */
package com.dortemex.android.business.checkcar.online2.takephoto.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public class OnlineExceptionPictureTagLayout extends RelativeLayout implements View.OnTouchListener {

    // 按下时的位置
    int downX = 0;
    int downY = 0;

    // 拖动对象原始位置
    int offsetX = 0;
    /**
     * offsetX and offsetY hold the touched child's left and top at ACTION_DOWN; dragTouchedView
     * adds the finger's travel to them to get the new margins.
     */
    int offsetY = 0;
    // 被拖动的对象
    private View touchedView = null;
    // 坐标中移动的距离小于5，认为是单击事件
    private static final int CLICK_SLOP = 5;

    /**
     * Set on every ACTION_MOVE that has a touched child, even one that ends up not moving it;
     * ACTION_DOWN does not clear it, so it stays true until setHasMoved(false).
     */
    private boolean hasMoved = false;

    private long downTime;
    private long lastTouchTime;

    private View clickedView;
    private OnTagClickListener tagClickListener;

    /**
     * Receives the tag view whose delete part was clicked; that view carries the int id passed to
     * addLab as its tag.
     */
    public interface OnTagClickListener {
        void onClick(View view);
    }

    /**
     * Only the two-argument constructor calls registerTouchListener, so a layout built with this
     * one does not register onTouch as its touch listener.
     */
    public OnlineExceptionPictureTagLayout(Context context) {
        super(context, null);
    }

    public OnlineExceptionPictureTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 注册触屏事件
        registerTouchListener();
    }

    /**
     * Returns true when the point lies in the delete part of any child marked deletable, not only
     * the touched one. Each child is cast to OnlineExceptionPictureTagView, so the layout must
     * hold only such views. The split sits at 58% of the child's width: for a Left tag the delete
     * part lies right of it, for a Right tag left of it. Example: frame left 100 and width 200 put
     * the split at 216, so a Left tag counts x 250 as delete and x 150 as not.
     */
    private boolean isInDeleteArea(int x, int y) {
        for (int i = 0; i < this.getChildCount(); i++) {
            OnlineExceptionPictureTagView view = (OnlineExceptionPictureTagView) this.getChildAt(i);

            if (!view.isCanDelete()) {
                continue;
            }

            int left = (int) view.getX();
            int top = (int) view.getY();
            int right = view.getRight();
            int bottom = view.getBottom();

            Rect frame = new Rect(left, top, right, bottom);
            // 判断是否点击到了某一个子view区域
            if (frame.contains(x, y)) {
                if (view.getDirection() == OnlineExceptionPictureTagView.Direction.Left) {
                    if (x > (0.58 * (frame.right - frame.left) + frame.left)) {
                        return true;
                    }
                } else {
                    if (x < (0.58 * (frame.right - frame.left) + frame.left)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检测单击事件发生在哪一个子view中
     *
     * @param x
     * @param y
     * @return 如果是真，表示找到了，给touchedView赋值
     */
    private boolean findChildAt(final int x, final int y) {

        // Children are checked from index 0 upward, so when tags overlap the lowest-indexed one
        // containing the point wins; bringToFront then moves it to the end of the child list,
        // changing the order for later searches.
        for (int i = 0; i < this.getChildCount(); i++) {
            touchedView = this.getChildAt(i);

            int left = (int) touchedView.getX();
            int top = (int) touchedView.getY();
            int right = touchedView.getRight();
            int bottom = touchedView.getBottom();

            Rect frame = new Rect(left, top, right, bottom);
            // 判断是否点击到了某一个子view区域
            if (frame.contains(x, y)) {
                // 找到了,将它的层级设为最顶层
                touchedView.bringToFront();
                return true;
            }
        }
        // Reset because the loop above left touchedView pointing at the last child it checked.
        touchedView = null;
        return false;
    }

    private void registerTouchListener() {
        this.setOnTouchListener(this);
    }

    /**
     * 拖动子view
     *
     * @param x 当前触点的x位置
     * @param y 当前触点的y位置
     */
    private void dragTouchedView(int x, int y) {
        if (touchedView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The new margin is the child's position at ACTION_DOWN plus the finger's travel since
        // then. Example: down at (100, 200) on a child at left 50, top 80, then a move to (130,
        // 210) gives leftMargin 80 and topMargin 90.
        layoutParam.leftMargin = x - downX + offsetX;
        layoutParam.topMargin = y - downY + offsetY;
        // Each axis is checked on its own: if the child would leave the layout on that axis it
        // keeps its current left or top there, while the other axis still moves.
        if (layoutParam.leftMargin < 0 || (layoutParam.leftMargin + touchedView.getWidth()) > getWidth()) {
            layoutParam.leftMargin = touchedView.getLeft();
        }
        if (layoutParam.topMargin < 0 || (layoutParam.topMargin + touchedView.getHeight()) > getHeight()) {
            layoutParam.topMargin = touchedView.getTop();
        }
        hasMoved = true;
        // Fresh WRAP_CONTENT params carry no RelativeLayout rules, so the child is placed only by
        // these two margins.
        touchedView.setLayoutParams(layoutParam);

    }

    /**
     * 添加标签
     *
     * @param x
     * @param y
     * @param contentText
     * @param id
     * @param dot
     */
    public void addLab(int x, int y, String contentText, int id, String dot) {
        // Points right of the layout's middle put the tag to the left of x with Direction.Right;
        // others start at x with Direction.Left. Example: width 1080, x 800 and a view width of
        // 240 px give leftMargin 560. The top is set one tag height above y and then clamped to
        // the range 0 to height minus tag height; the left margin is not clamped.
        LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        OnlineExceptionPictureTagView tagView;
        if (x > getWidth() * 0.5) {
            layoutParam.leftMargin = x - OnlineExceptionPictureTagView.getViewWidth();
            tagView = new OnlineExceptionPictureTagView(getContext(), OnlineExceptionPictureTagView.Direction.Right);
        } else {
            layoutParam.leftMargin = x;
            tagView = new OnlineExceptionPictureTagView(getContext(), OnlineExceptionPictureTagView.Direction.Left);
        }
        tagView.setTag(id);
        tagView.initTag(contentText, dot);

        // Example: y 30 with a tag height of 120 px gives -90, which is raised to 0.
        layoutParam.topMargin = y - OnlineExceptionPictureTagView.getViewHeight();
        if (layoutParam.topMargin < 0) {
            layoutParam.topMargin = 0;
        } else if (layoutParam.topMargin + OnlineExceptionPictureTagView.getViewHeight() > getHeight()) {
            layoutParam.topMargin = getHeight() - OnlineExceptionPictureTagView.getViewHeight();
        }
        this.addView(tagView, layoutParam);
    }

    /**
     * 添加标签
     *
     * @param x
     * @param y
     * @param contentText
     * @param id
     * @param dot
     */
    public void addLab(int x, int y, String contentText, int id, String dot, boolean isCanDelete) {
        // Same placement as the first addLab; the extra flag goes to hideDelete, where true shows
        // the delete text and marks the tag deletable.
        LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        OnlineExceptionPictureTagView tagView;
        if (x > getWidth() * 0.5) {
            layoutParam.leftMargin = x - OnlineExceptionPictureTagView.getViewWidth();
            tagView = new OnlineExceptionPictureTagView(getContext(), OnlineExceptionPictureTagView.Direction.Right);
        } else {
            layoutParam.leftMargin = x;
            tagView = new OnlineExceptionPictureTagView(getContext(), OnlineExceptionPictureTagView.Direction.Left);
        }
        tagView.setTag(id);
        tagView.initTag(contentText, dot);
        tagView.hideDelete(isCanDelete);

        layoutParam.topMargin = y - OnlineExceptionPictureTagView.getViewHeight();
        if (layoutParam.topMargin < 0) {
            layoutParam.topMargin = 0;
        } else if (layoutParam.topMargin + OnlineExceptionPictureTagView.getViewHeight() > getHeight()) {
            layoutParam.topMargin = getHeight() - OnlineExceptionPictureTagView.getViewHeight();
        }
        this.addView(tagView, layoutParam);
    }

    /**
     * 添加标签
     *
     * @param x
     * @param y
     * @param contentText
     * @param id
     * @param dot
     */
    public void addLab(int x, int y, String contentText, int id, String dot, ColorStateList bgColors, ColorStateList strokeColors) {
        // Same placement as the first addLab, but also colours the tag's text box with the given
        // background and stroke colour lists.
        LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        OnlineExceptionPictureTagView tagView;
        if (x > getWidth() * 0.5) {
            layoutParam.leftMargin = x - OnlineExceptionPictureTagView.getViewWidth();
            tagView = new OnlineExceptionPictureTagView(getContext(), OnlineExceptionPictureTagView.Direction.Right);
        } else {
            layoutParam.leftMargin = x;
            tagView = new OnlineExceptionPictureTagView(getContext(), OnlineExceptionPictureTagView.Direction.Left);
        }
        tagView.setTag(id);
        tagView.initTag(contentText, dot, bgColors, strokeColors);

        layoutParam.topMargin = y - OnlineExceptionPictureTagView.getViewHeight();
        if (layoutParam.topMargin < 0) {
            layoutParam.topMargin = 0;
        } else if (layoutParam.topMargin + OnlineExceptionPictureTagView.getViewHeight() > getHeight()) {
            layoutParam.topMargin = getHeight() - OnlineExceptionPictureTagView.getViewHeight();
        }
        this.addView(tagView, layoutParam);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true at the end consumes ACTION_DOWN, which lets this listener receive the
        // MOVE and UP events of the same gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();

                touchedView = null;
                downX = (int) event.getX();
                downY = (int) event.getY();

                // 判断是不是按在子view上面
                if (findChildAt(downX, downY) == true) {
                    // Read after findChildAt, which may have changed the child order but not this
                    // child's position.
                    offsetX = touchedView.getLeft();
                    offsetY = touchedView.getTop();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                dragTouchedView((int) event.getX(), (int) event.getY());

                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();

                // A click needs a touched child and travel of under CLICK_SLOP pixels on both axes
                // from the down point; a longer gesture counts as a drag and does nothing here.
                if (touchedView != null && Math.abs(upX - downX) < CLICK_SLOP && Math.abs(upY - downY) < CLICK_SLOP) {
                    // The down point, not the up point, decides whether a delete part was hit; any
                    // other click flips the touched tag through directionChange.
                    clickedView = touchedView;

                    //判断是否是点到叉叉删除按钮部分
                    if (isInDeleteArea(downX, downY)) {
                        if (null != tagClickListener) {
                            tagClickListener.onClick(clickedView);
                        }
                    } else {
                        ((OnlineExceptionPictureTagView) touchedView).directionChange();
                    }
                }
                // Cleared after every UP, so a later MOVE without a new DOWN drags nothing.
                touchedView = null;
                break;

            default:
                break;
        }
        return true;
    }

    public boolean isHasMoved() {
        return hasMoved;
    }

    public void setHasMoved(boolean hasMoved) {
        this.hasMoved = hasMoved;
    }

    public void setTagClick(OnTagClickListener tagOnClickListener) {
        this.tagClickListener = tagOnClickListener;
    }

    /**
     * Passes isShow straight to each tag's hideDelete, so true shows the delete text and makes the
     * tags deletable, while false hides it and leaves them out of isInDeleteArea; children of
     * other types are skipped.
     */
    public void showDeleteBt(boolean isShow) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof OnlineExceptionPictureTagView) {
                ((OnlineExceptionPictureTagView) view).hideDelete(isShow);
            }
        }

        invalidate();
    }
}

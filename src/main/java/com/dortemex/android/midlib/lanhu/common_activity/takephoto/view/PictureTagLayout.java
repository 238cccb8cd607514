/*
 * Hosts draggable tag markers over a picture, handling each gesture in onTouch. A down event
 * records the start time and point and selects the first child whose bounds contain it. Each move
 * shifts that child by the finger's travel while keeping it inside the layout, and an up that
 * stays under TOUCH_SLOP pixels on both axes counts as a tap. A tap held over 1000 ms toggles the
 * tag's delete area and wires it to the registered listener; a shorter tap flips the tag's
 * direction. addLab builds a PictureTagView and places it, choosing which way it faces from the
 * horizontal position.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.midlib.lanhu.R;

public class PictureTagLayout extends RelativeLayout implements View.OnTouchListener {

    /**
     * An up event counts as a tap only when it lies fewer than this many pixels from the down
     * point on both axes.
     */
    private static final int TOUCH_SLOP = 5;//移动灵敏度
    /**
     * Child hit by the current gesture: set on down by findChildAt, read by moveView and the up
     * branch, and cleared on every up.
     */
    private View selectedView;
    /**
     * Time of the last down event; the up branch subtracts it to tell a long press from a short
     * tap.
     */
    private long downTime;
    private long upTime;
    private View clickedView;
    private PictureTagLayout.LongClickListener longClickListener;

    public PictureTagLayout(Context context) {
        super(context, null);
        initListener();
    }

    public PictureTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public void setLongClicked(PictureTagLayout.LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    private void initListener() {
        this.setOnTouchListener(this);
    }

    /**
     * Gesture state captured on down: the finger's start point and the selected child's start
     * position, which moveView combines with each move point.
     */
    int downX = 0;
    int downY = 0;
    int startLeft = 0;
    int startTop = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventX = 0;
        int eventY = 0;
        // Returning true for every action, down included, keeps the rest of the gesture coming to
        // this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                selectedView = null;
                downX = (int) event.getX();
                downY = (int) event.getY();
                boolean bRt = findChildAt(downX, downY);//查找点中了可拖动view
                // A start position is recorded only on a hit; on a miss selectedView stays null
                // and moveView returns at once.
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
                // Tap test: a tag was hit and the finger moved less than TOUCH_SLOP on each axis;
                // down at (100, 50) with up at (104, 53) qualifies, up at (105, 50) does not.
                if (selectedView != null && Math.abs(eventX - downX) < TOUCH_SLOP && Math.abs(eventY - downY) < TOUCH_SLOP) {
                    upTime = System.currentTimeMillis();
                    // A press held longer than 1000 ms toggles the delete area; at or below that
                    // the tag only changes direction.
                    if (upTime - downTime > 1000) {
                        // Each tag is expected to contain a LinearLayout with id ll_delete; a long
                        // press switches it between visible and gone.
                        LinearLayout llDelete = (LinearLayout) (selectedView).findViewById(R.id.ll_delete);
                        if (llDelete.getVisibility() == View.VISIBLE) {
                            llDelete.setVisibility(View.GONE);
                        } else {
                            llDelete.setVisibility(View.VISIBLE);
                        }
                        // The listener is reattached on every long press. It reports the tag
                        // that owns this delete area.
                        final View tagView = selectedView;
                        llDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (longClickListener != null) {
                                    longClickListener.longClick(tagView);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        ((PictureTagView) selectedView).directionChange();
                    }
                    clickedView = selectedView;
                }
                // Cleared on every up, tap or drag, so move events without a new down move
                // nothing.
                selectedView = null;
                break;
        }
        return true;
    }

    /**
     * Right of the horizontal middle the tag faces right and is shifted left by the tag width so
     * its right edge lands at x; layout width 600, x 400 and tag width 150 give leftMargin 250.
     * transferType becomes the view's tag object.
     */
    public void addLab(int x, int y, String label, int transferType, String colorV2) {
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        PictureTagView marker;
        if (x > this.getWidth() * 0.50) {
            layoutParams.leftMargin = x - PictureTagView.getViewWidth();
            marker = new PictureTagView(this.getContext(), PictureTagView.Direction.Right);
        } else {
            layoutParams.leftMargin = x;
            marker = new PictureTagView(this.getContext(), PictureTagView.Direction.Left);
        }
        marker.setTag(transferType);

        TextView tvLabel = ((TextView) marker.findViewById(R.id.tvPictureTagLabel));
        TextView tv_dot = ((TextView) marker.findViewById(R.id.tv_dot));
        // When colorV2 passes ObjectUtil.checkNotNull it is parsed with Color.parseColor and set
        // on the dot's background, which is cast to GradientDrawable.
        if (ObjectUtil.checkNotNull(colorV2)) {
            ((GradientDrawable) tv_dot.getBackground()).setColor(Color.parseColor(colorV2));
        }
        marker.setColor(colorV2);

        // Text colour: the names Red and Yellow map to fixed values, any other string containing #
        // is parsed as given, and anything else gets orange.
        if(TextUtils.equals("Red", colorV2)){//红色
            tv_dot.setTextColor(Color.parseColor("#ff0000"));
            tvLabel.setTextColor(Color.parseColor("#ff0000"));
        }else if(TextUtils.equals("Yellow", colorV2)){//黄色
            tv_dot.setTextColor(Color.parseColor("#ffff00"));
            tvLabel.setTextColor(Color.parseColor("#ffff00"));
        }else if(ObjectUtil.checkNotNull(colorV2) && colorV2.contains("#")){//色值
            tv_dot.setTextColor(Color.parseColor(colorV2));
            tvLabel.setTextColor(Color.parseColor(colorV2));
        }else{//默认是橙色
            tv_dot.setTextColor(Color.parseColor("#ff7f00"));
            tvLabel.setTextColor(Color.parseColor("#ff7f00"));
        }

        tvLabel.setText(label);
        // Vertical placement is clamped: a negative y becomes 0, and a tag that would pass the
        // bottom is pulled up; height 800, tag height 60 and y 780 give topMargin 740.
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
        // New position is start position plus finger travel: down at (100, 50) with the tag at
        // (80, 40), then a move to (130, 70), gives margins (110, 60).
        layoutParams.leftMargin = eventX - downX + startLeft;
        layoutParams.topMargin = eventY - downY + startTop;

        // 不让标签移出布局范围（只能在布局内移动）
        if (layoutParams.leftMargin < 0 || layoutParams.leftMargin + selectedView.getWidth() > this.getWidth()) {
            layoutParams.leftMargin = selectedView.getLeft();
        }
        if (layoutParams.topMargin < 0 || layoutParams.topMargin + selectedView.getHeight() > this.getHeight()) {
            layoutParams.topMargin = selectedView.getTop();
        }

        // Fresh WRAP_CONTENT params carry no alignment rules, so only the two margins place the
        // tag.
        selectedView.setLayoutParams(layoutParams);
    }


    /**
     * Scans children in index order and selects the first whose rectangle contains (x, y), taking
     * left and top from getX and getY and right and bottom from getRight and getBottom.
     * bringToFront moves the hit child to the end of the child list so it draws on top, which
     * changes the order later scans see.
     */
    private boolean findChildAt(int x, int y) {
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
        // On a miss the selection is cleared and false returned, so onTouch records no start
        // position.
        this.selectedView = null;
        return false;
    }

    /**
     * Called when the delete area of a long-pressed tag is clicked, with that tag view.
     */
    public interface LongClickListener {
        void longClick(View view);
    }

}

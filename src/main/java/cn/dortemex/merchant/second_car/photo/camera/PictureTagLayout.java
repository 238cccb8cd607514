/*
 * Hosts movable labeled tags, which are PictureTagView children placed by addLab. One touch
 * listener on the layout itself drives them. ACTION_DOWN hit-tests the children through
 * findChildAt and records both the touch point and the hit tag's position. ACTION_MOVE drags that
 * tag with moveSelected. ACTION_UP treats a nearly stationary touch as a tap: a press longer than
 * one second toggles the tag's delete bar, and a shorter one flips the tag's direction. downX,
 * downY, startLeft, startTop and selectedView are shared across these events and are meaningful
 * only between a down and the next up.
 */
package cn.dortemex.merchant.second_car.photo.camera;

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

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ObjectUtil;

public class PictureTagLayout extends RelativeLayout implements View.OnTouchListener {

    /**
     * Receives the tag view whose delete bar was clicked. That view's tag holds the id that was
     * passed to addLab.
     */
    public interface LongClickListener {
        public void longClick(View v);
    }

    int downX = 0;
    int downY = 0;
    int startLeft = 0;
    int startTop = 0;

    /**
     * Time of the last ACTION_DOWN. ACTION_UP compares against it to tell a long press from a
     * short tap.
     */
    private long downTime;
    /**
     * Largest movement in pixels, on each axis, for a down/up pair to still count as a tap. A move
     * of 5 px or more on either axis is a drag.
     */
    private final static int TOUCH_SLOP = 5;
    private long clickTime;
    /**
     * The child hit by the current gesture, or null when the down landed on empty space. It is
     * reset on every down and up.
     */
    private View selectedView;

    private LongClickListener longClickListener;
    private View lastClickedView;

    public PictureTagLayout(Context context) {
        super(context, null);
        initTouch();
    }

    public PictureTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouch();
    }

    public void setLongClicked(LongClickListener listener) {
        this.longClickListener = listener;
    }

    private void initTouch() {
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                selectedView = null;
                downX = (int) event.getX();
                downY = (int) event.getY();
                // startLeft and startTop hold the tag's layout position at touch-down.
                // moveSelected adds the finger's offset from downX/downY to them.
                if (findChildAt(downX, downY)) {
                    startLeft = selectedView.getLeft();
                    startTop = selectedView.getTop();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                moveSelected((int) event.getX(), (int) event.getY());
                break;

            case MotionEvent.ACTION_UP:
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                // A tap needs a hit tag and less than TOUCH_SLOP movement on both axes. For
                // example, down at (100,200) and up at (104,203) is a tap, but up at (105,200) is
                // not.
                if (selectedView != null && Math.abs(eventX - downX) < TOUCH_SLOP && Math.abs(eventY - downY) < TOUCH_SLOP) {
                    clickTime = System.currentTimeMillis();
                    // Press length is measured only at release, so nothing happens while the
                    // finger is still held. A press of exactly 1000 ms counts as short.
                    if (clickTime - downTime > 1000) {
                        // The selected child must contain an ll_delete view, and a short tap casts
                        // it to PictureTagView, so only such children work with this listener.
                        LinearLayout ll_delete = selectedView.findViewById(R.id.ll_delete);
                        if (ll_delete.getVisibility() == View.VISIBLE) {
                            ll_delete.setVisibility(View.GONE);
                        } else {
                            ll_delete.setVisibility(View.VISIBLE);
                        }
                        // The listener is reset on every long press. It reports the tag that owns
                        // this delete bar.
                        final View tagView = selectedView;
                        ll_delete.setOnClickListener(new View.OnClickListener() {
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

                    lastClickedView = selectedView;
                }
                // Clearing the selection ends the drag, so MOVE events that arrive before the next
                // down do nothing.
                selectedView = null;
                break;
        }
        // Returning true for every event claims the gesture, so the later MOVE and UP events of
        // the same touch reach this listener.
        return true;
    }

    /**
     * Tags to the right of the layout's center open leftward. With width 1080 and x 700,
     * leftMargin is 700 - 80 = 620 and the tag uses Direction.Right; x 400 keeps leftMargin 400
     * with Direction.Left. getWidth is 0 before layout, so any positive x then takes the
     * right-hand branch.
     */
    public void addLab(int x, int y, String labelName, int IillageId, String color) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        PictureTagView newLab;
        if (x > 0.5 * getWidth()) {
            params.leftMargin = x - PictureTagView.getViewWidth();
            newLab = new PictureTagView(this.getContext(), PictureTagView.Direction.Right);
        } else {
            params.leftMargin = x;
            newLab = new PictureTagView(this.getContext(), PictureTagView.Direction.Left);
        }
        // The id is stored as the view's tag, so a LongClickListener can read it back with getTag.
        newLab.setTag(IillageId);

        TextView textView = newLab.findViewById(R.id.tvPictureTagLabel);
        TextView tv_dot = newLab.findViewById(R.id.tv_dot);
        // The dot's background must be a GradientDrawable for the cast to succeed. A color that
        // Color.parseColor rejects falls back to orange #ff7f00, but only for this background.
        if (ObjectUtil.checkNotNull(color)) {
            GradientDrawable drawable = (GradientDrawable) tv_dot.getBackground();
            try {
                drawable.setColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                drawable.setColor(Color.parseColor("#ff7f00"));
            }
        }
        newLab.setColor(color);
        // Text colors are chosen separately from the background. The exact names "Red" and
        // "Yellow" map to fixed colors. Any other string containing '#' is parsed with no
        // fallback, so it must be valid. Anything else, including null, becomes orange.
        if (TextUtils.equals("Red", color)) {
            tv_dot.setTextColor(Color.parseColor("#ff0000"));
            textView.setTextColor(Color.parseColor("#ff0000"));
        } else if (TextUtils.equals("Yellow", color)) {
            tv_dot.setTextColor(Color.parseColor("#ffff00"));
            textView.setTextColor(Color.parseColor("#ffff00"));
        } else if (ObjectUtil.checkNotNull(color) && color.contains("#")) {
            tv_dot.setTextColor(Color.parseColor(color));
            textView.setTextColor(Color.parseColor(color));
        } else {//默认橙色
            tv_dot.setTextColor(Color.parseColor("#ff7f00"));
            textView.setTextColor(Color.parseColor("#ff7f00"));
        }
        textView.setText(labelName);

        // The top is clamped using the fixed 50 px height: y -10 becomes 0, and with height 1920,
        // y 1900 becomes 1920 - 50 = 1870. The left margin is not clamped.
        params.topMargin = y;
        if (params.topMargin < 0) {
            params.topMargin = 0;
        } else if (params.topMargin + PictureTagView.getViewHeight() > getHeight()) {
            params.topMargin = getHeight() - PictureTagView.getViewHeight();
        }

        this.addView(newLab, params);
    }

    private void moveSelected(int x, int y) {
        if (selectedView == null)
            return;
        // Fresh WRAP_CONTENT params replace any earlier ones, so the tag is positioned only by its
        // margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Example: down at (100,200) over a tag at (80,180), then moving to (130,250), gives
        // margins (110,230). An axis that would leave the layout keeps the tag's current position
        // on that axis instead of snapping to the edge, so a fast drag can stop short of the
        // border.
        params.leftMargin = x - downX + startLeft;
        params.topMargin = y - downY + startTop;
        if (params.leftMargin < 0 || params.leftMargin + selectedView.getWidth() > getWidth()) {
            params.leftMargin = selectedView.getLeft();
        }

        if (params.topMargin < 0 || params.topMargin + selectedView.getHeight() > getHeight()) {
            params.topMargin = selectedView.getTop();
        }
        selectedView.setLayoutParams(params);
    }


    /**
     * Hit-tests each child's bounds in this layout's coordinates, and the highest-index (topmost)
     * match wins.
     * bringToFront then moves the match to the end of the child list.
     */
    private boolean findChildAt(int x, int y) {
        int count = getChildCount();
        View checkView;
        int selectX;
        int selectY;
        int selectRight;
        int selectBottom;
        for (int i = count - 1; i >= 0; i--) {
            checkView = getChildAt(i);
            // Left and top come from getX/getY, which include any translation, while right and
            // bottom come from the layout position.
            selectX = (int) checkView.getX();
            selectY = (int) checkView.getY();
            selectRight = checkView.getRight();
            selectBottom = checkView.getBottom();
            Rect rect = new Rect(selectX, selectY, selectRight, selectBottom);
            if (rect.contains(x, y)) {
                selectedView = checkView;
                selectedView.bringToFront();
                return true;
            }
        }
        selectedView = null;
        return false;
    }

}

package com.dortemex.android.lib.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A view inside the page that follows the finger while dragged and, on release, slides to the
 * nearer side edge of its parent. A touch that does not move past the touch slop is a click.
 */
public abstract class TrackView extends FrameLayout {

    protected Context context;

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;

    public TrackView(Context context) {
        this(context, null);
    }

    public TrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Called when the view has been moved to the left edge.
     */
    protected abstract void onDockLeft();

    /**
     * Called when the view has been moved to the right edge.
     */
    protected abstract void onDockRight();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animate().cancel();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    // A drag is no click: the pressed state is dropped.
                    setPressed(false);
                }
                if (dragging) {
                    moveTo(downX + dx, downY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    dockToNearestSide();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the view inside its parent.
     */
    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    private void dockToNearestSide() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float center = getX() + getWidth() / 2f;
        if (center < parent.getWidth() / 2f) {
            animate().x(0).setDuration(200).start();
            onDockLeft();
        } else {
            animate().x(parent.getWidth() - getWidth()).setDuration(200).start();
            onDockRight();
        }
    }
}

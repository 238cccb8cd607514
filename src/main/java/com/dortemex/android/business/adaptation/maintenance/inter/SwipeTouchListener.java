/*
 * Abstract touch listener that turns each press-and-release pair into one swipe callback.
 * ACTION_DOWN stores the press point. ACTION_UP compares it with the release point, picks the
 * dominant axis, then calls onTouchReleased followed by the matching direction method. Subclasses
 * supply all five callbacks.
 */
package com.dortemex.android.business.adaptation.maintenance.inter;

import android.view.MotionEvent;
import android.view.View;

/**
 * 根据按下与抬起的位置判断滑动方向
 */

public abstract class SwipeTouchListener implements View.OnTouchListener {

    /**
     * Private codes passed only from detectDirection to dispatchSwipe; they only need to be
     * distinct from each other.
     */
    private final int leftCode = 1011;
    private final int rightCode = 1012;
    private final int downCode = 1013;
    private final int upCode = 1014;
    /**
     * Press coordinates truncated to int, kept from the last ACTION_DOWN until the next one
     * overwrites them.
     */
    private int downX;
    private int downY;

    /**
     * Picks the axis with the larger absolute displacement; a tie, including no movement, goes to
     * the vertical branch. Example: a press at (100,100) released at (40,130) gives disX=-60 and
     * disY=30, so leftCode; a release at (100,100) gives 0 and 0, so upCode.
     */
    private int detectDirection(int upX, int upY) {
        int disX = upX - downX;
        int disY = upY - downY;
        if (Math.abs(disX) > Math.abs(disY)) return disX > 0 ? rightCode : leftCode;
        return disY > 0 ? downCode : upCode;
    }

    private void dispatchSwipe(int direction, MotionEvent event) {
        // onTouchReleased always runs first, before the direction callback.
        onTouchReleased(event);
        switch (direction) {
            case leftCode:
                onSwipeLeft(event);
                break;
            case rightCode:
                onSwipeRight(event);
                break;
            case downCode:
                onSwipeDown(event);
                break;
            case upCode:
                onSwipeUp(event);
                break;

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                dispatchSwipe(detectDirection((int) event.getX(), (int) event.getY()), event);
                break;
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
        }

        // Returning false never consumes the event, so the view's own onTouchEvent still receives
        // it.
        return false;
    }

    abstract protected void onSwipeUp(MotionEvent event);

    abstract protected void onTouchReleased(MotionEvent event);

    abstract protected void onSwipeLeft(MotionEvent event);

    abstract protected void onSwipeRight(MotionEvent event);

    abstract protected void onSwipeDown(MotionEvent event);
}

/*
 * Lets an optional GestureDetector see every touch before the flipper dispatches it to its
 * children. Dispatch always reports the event as handled. When a detector is set, onTouchEvent
 * returns the detector's result for that same event instead of the flipper's default handling.
 */
package com.dortemex.android.lib.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class MyViewFlipper extends ViewFlipper {

    private GestureDetector gestureDetector;
    private boolean detectorHandled;

    public MyViewFlipper(Context context) {
        super(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // Cached so onTouchEvent, called later in the same dispatch, can return the detector's
            // result.
            detectorHandled = gestureDetector.onTouchEvent(ev);
        }
        super.dispatchTouchEvent(ev);
        // Returning true even when no child consumed ACTION_DOWN keeps the later events of the
        // gesture coming here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            return detectorHandled;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setGestureDetector(final GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}

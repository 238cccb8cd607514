/*
 * A ViewFlipper that shows each touch event to an optional GestureDetector before normal dispatch,
 * then reports the detector's result from onTouchEvent.
 */
package cn.dortemex.merchant.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class MyViewFlipper extends ViewFlipper {
    private GestureDetector gestureDetector;
    private boolean detectorHandled;

    public void setGestureDetector(GestureDetector detector) {
        gestureDetector = detector;
    }

    public MyViewFlipper(Context context) {
        super(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Feeds the detector first and stores its result for onTouchEvent, then always returns true so
     * this view keeps getting the rest of each gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            detectorHandled = gestureDetector.onTouchEvent(ev);
        }
        super.dispatchTouchEvent(ev);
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
}

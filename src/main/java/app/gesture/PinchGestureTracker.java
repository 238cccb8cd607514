/*
 * Tracks a two-finger gesture and reports its begin, change and end to a PinchListener.
 * onTouchEvent starts the gesture when a second finger lands, or on a move with two pointers when
 * none is active, and ends it when a finger lifts. While the gesture is active, each move feeds
 * motionTracker. If its c() pair shows a nonzero component, startPoint, previousPoint and
 * currentPoint are updated before onPinchChange is called. The listener's boolean results are not
 * read here.
 */
package app.gesture;

import android.util.Pair;
import android.view.MotionEvent;

import com.baidu.platform.comapi.map.d0.a_2.a_3;
import com.baidu.platform.comapi.map.d0.d_2;

public class PinchGestureTracker {
    private boolean active = false;
    public MotionEvent currentEvent;
    public d_2 motionTracker = new d_2();
    public a_3 startPoint;
    public a_3 previousPoint;
    public a_3 currentPoint;
    private PinchGestureTracker.PinchListener listener;

    public PinchGestureTracker(PinchGestureTracker.PinchListener listener) {
        this.listener = listener;
    }

    private void endGesture() {
        motionTracker.a();
        active = false;
        listener.onPinchEnd(this);
    }

    // reports a change only while two fingers are down and one of them moved
    private void updateGesture(MotionEvent event) {
        // The tracker is fed before the pointer-count check, so moves with one or three fingers
        // still reach it.
        motionTracker.a(event);
        Pair POINT = motionTracker.c();
        int pointerCount = event.getPointerCount();
        if (pointerCount != 2) {
            return;
        }
        if (!(Math.abs(((com.baidu.platform.comapi.map.d0.a_2.d_2) POINT.first).a) > 0
                || Math.abs(((com.baidu.platform.comapi.map.d0.a_2.d_2) POINT.first).b) > 0
                || Math.abs(((com.baidu.platform.comapi.map.d0.a_2.d_2) POINT.second).a) > 0
                || Math.abs(((com.baidu.platform.comapi.map.d0.a_2.d_2) POINT.second).b) > 0)) {
            return;
        }
        recordPoints(event);
        listener.onPinchChange(this, event);
    }

    private void recordPoints(MotionEvent event) {
        a_3 eventPoints = a_3.a(event);
        // On the first change after beginGesture, previousPoint and startPoint both equal the
        // current snapshot. Later, startPoint stays fixed and previousPoint takes the prior
        // currentPoint.
        previousPoint = currentPoint != null ? currentPoint : eventPoints;
        currentPoint = eventPoints;
        startPoint = startPoint == null ? eventPoints : startPoint;
    }

    public void onTouchEvent(MotionEvent event) {
        currentEvent = event;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (active) {
                    // The move that begins a gesture is not passed to updateGesture, so the first
                    // change comes from the next move.
                    updateGesture(event);
                    break;
                }
                int pointerCount = event.getPointerCount();
                if (pointerCount != 2) {
                    break;
                }
                beginGesture();
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                if (active) {
                    break;
                }
                beginGesture();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                if (!active) {
                    break;
                }
                endGesture();

        }
    }

    private void beginGesture() {
        motionTracker.b();
        // Clearing the points lets recordPoints set startPoint anew for this gesture.
        startPoint = null;
        previousPoint = null;
        currentPoint = null;
        active = true;
        listener.onPinchBegin(this);
    }

    public interface PinchListener {
        boolean onPinchBegin(PinchGestureTracker gestureRecognizer);

        boolean onPinchChange(PinchGestureTracker gestureRecognizer, MotionEvent event);

        boolean onPinchEnd(PinchGestureTracker gestureRecognizer);
    }
}

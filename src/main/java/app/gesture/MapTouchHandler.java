/*
 * Recognizes a two-finger tap on a map from raw touch events. onTouchEvent records the time of the
 * first finger's ACTION_DOWN and snapshots both pointers when a second finger lands. On a pointer
 * lift it runs handleTwoFingerTap, then resetState clears every field. A tap counts when it is
 * short and neither finger moved far. The map's registered listeners get the first chance to
 * consume it, and TapListener is called only if none does.
 */
package app.gesture;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapsdkplatform.comapi.map.u_2;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.d0.a_2.a_3;
import com.baidu.platform.comapi.map.s0_2;

import java.util.List;

public class MapTouchHandler {
    private MapController mapController;
    private com.baidu.platform.comapi.map.d0.a_2.a_3 lastPoints;
    private long downTime =0;
    private boolean pinchActive = false;
    private MapTouchHandler.TapListener listener;

    public MapTouchHandler(MapTouchHandler.TapListener listener, MapController mapController) {
        this.listener = listener;
        this.mapController = mapController;
    }

    // a short two-finger tap in which neither finger moved far
    private void handleTwoFingerTap(MotionEvent event) {
        if (event.getPointerCount() != 2) {
            return;
        }
        if (lastPoints == null) {
            return;
        }
        com.baidu.platform.comapi.map.d0.a_2.a_3 currentPoints = a_3.a(event);
        a_3 A02 = new a_3(lastPoints.a, currentPoints.a);
        a_3 B02 = new a_3(lastPoints.b, currentPoints.b);
        // For each finger, the pair built from the start snapshot and the current one must give a
        // b() value under 20 in magnitude.
        boolean b1 = Math.abs(A02.b()) < 20 && Math.abs(B02.b()) < 20;
        // The time since ACTION_DOWN must be under 200 ms. After resetState, downTime is 0, so
        // this test fails until a new ACTION_DOWN sets it.
        boolean b2 = (System.currentTimeMillis() - downTime < 200);//判断双指点击时长
        if (null == mapController) {
            return;
        }
        float pinchSize = event.getX(1) - event.getX(0);
        float pinchHeight = event.getY(1) - event.getY();
        Point point1 = new Point((int) event.getRawX(), (int) event.getRawY());
        // point1 is the first pointer's raw screen position, and point2 is offset from it by the
        // in-view distance between the two pointers.
        Point point2 = new Point((int) (event.getRawX() + pinchSize), (int) (event.getRawY() + pinchHeight));
        mapController.getMapView();
        if (b1 && b2 && pinchActive) {
            List<s0_2> listeners = mapController.getListeners();//地图监听
            u_2 mapStatus = mapController.getMapStatusInner();//地图状态
            boolean hasMatch = false;
            if (null != listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    s0_2 eventListener = listeners.get(i);
                    if (null == eventListener) {
                        continue;
                    }
                    // The first listener that returns true stops the loop and suppresses the
                    // TapListener callback.
                    hasMatch = eventListener.b(point1, point2, mapStatus);
                    if (hasMatch) {
                        break;
                    }
                }
            }
            if (!(hasMatch)) {
                listener.onTwoFingerTap(this);
            }
        }
    }

    private void recordTwoFingerStart(MotionEvent event) {
        if (event.getPointerCount() != 2) {
            return;
        }
        lastPoints = a_3.a(event);
        pinchActive = true;
    }

    public void onTouchEvent(MotionEvent event) {
        // getAction() is not masked, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match only
        // events for pointer index 0, while the _2_ constants match index 1.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                recordTwoFingerStart(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                handleTwoFingerTap(event);
                resetState();
                break;
        }
    }

    private void resetState() {
        pinchActive = false;
        lastPoints = null;
        downTime = 0;
    }

    public interface TapListener {
        boolean onTwoFingerTap(MapTouchHandler gestureRecognizer);
    }
}

package com.dortemex.android.business.checkcar.zoomlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A frame that zooms and pans its first child: pinch to zoom between {@link #getMinZoom()} and
 * {@link #getMaxZoom()}, drag to move the zoomed content, double tap to zoom in (or back to the
 * minimum once at the maximum). {@link #setScale(float, int, int, boolean)} zooms around a focus
 * point, animated through {@link ZoomScroller} when asked. The listener hears every scale change.
 */
public class ZoomLayout extends FrameLayout {

    private static final float DOUBLE_TAP_STEP = 1.5f;

    private float minZoom = 1.0f;
    private float maxZoom = 3.0f;
    private float currentZoom = 1.0f;
    private float translateX;
    private float translateY;

    private final ZoomScroller scroller = new ZoomScroller();
    private int animFocusX;
    private int animFocusY;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ZoomListener listener;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(currentZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listener != null && e1 != null && e2.getEventTime() - e1.getEventTime() < 50) {
                    listener.onScrollBegin();
                }
                translateX -= distanceX;
                translateY -= distanceY;
                applyTransform();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap();
                }
                float target = currentZoom >= maxZoom ? minZoom : Math.min(maxZoom, currentZoom * DOUBLE_TAP_STEP);
                setScale(target, (int) e.getX(), (int) e.getY(), true);
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setZoomLayoutGestureListener(ZoomListener listener) {
        this.listener = listener;
    }

    /**
     * Zooms to {@code scale} (kept within the min and max) keeping the point (focusX, focusY) of
     * this layout in place.
     */
    public void setScale(float scale, int focusX, int focusY, boolean animate) {
        float target = clamp(scale);
        if (animate) {
            animFocusX = focusX;
            animFocusY = focusY;
            scroller.startScale(currentZoom, target, focusX, focusY, new DecelerateInterpolator());
            postInvalidateOnAnimation();
        } else {
            zoomTo(target, focusX, focusY);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            zoomTo(scroller.getCurScale(), animFocusX, animFocusY);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Two fingers always belong to the zoom; a single finger reaches the children unless the
        // content is zoomed in and being dragged.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scaleDetector.onTouchEvent(ev);
            gestureDetector.onTouchEvent(ev);
        }
        if (ev.getPointerCount() > 1) {
            return true;
        }
        return currentZoom > minZoom && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float target = clamp(scale);
        if (target == currentZoom) {
            return;
        }
        // The content point under the focus stays under it after scaling.
        float contentX = (focusX - translateX) / currentZoom;
        float contentY = (focusY - translateY) / currentZoom;
        currentZoom = target;
        translateX = focusX - contentX * currentZoom;
        translateY = focusY - contentY * currentZoom;
        applyTransform();
        if (listener != null) {
            listener.onScale(currentZoom);
        }
    }

    private void applyTransform() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return;
        }
        // The scaled content may not leave a gap at any edge.
        float minX = getWidth() - child.getWidth() * currentZoom;
        float minY = getHeight() - child.getHeight() * currentZoom;
        translateX = Math.max(Math.min(translateX, 0f), Math.min(minX, 0f));
        translateY = Math.max(Math.min(translateY, 0f), Math.min(minY, 0f));
        child.setPivotX(0f);
        child.setPivotY(0f);
        child.setScaleX(currentZoom);
        child.setScaleY(currentZoom);
        child.setTranslationX(translateX);
        child.setTranslationY(translateY);
    }

    private float clamp(float scale) {
        return Math.max(minZoom, Math.min(maxZoom, scale));
    }

    /**
     * Gesture callbacks: every scale change, a double tap, and the start of a drag.
     */
    public interface ZoomListener {
        void onScale(Float scale);

        void onDoubleTap();

        void onScrollBegin();
    }
}

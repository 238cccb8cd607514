package com.dortemex.android.lib.scancode.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.dortemex.android.lib.scancode.R;
import com.dortemex.android.lib.scancode.qrcode.camera.CameraManager2;
import com.dortemex.android.lib.scancode.qrcode.camera.CameraManager2;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 * <p/>
 * ViewfinderView could be used in another java class.
 */
public final class ViewfinderView extends View {

    /**
     * Milliseconds between scan-line frames.
     */
    private static final long animationDelay = 10L;
    private static final String logTag = "log";
    private static final int fullAlpha = 0xFF;
    private static final int cornerThickness = 5, frameStrokeWidth = 5;
    private static final int frameInset = 3;
    private static final int maskPadding = 16;
    private static final int scanPadding = 30;
    private static final int scanLineStep = 5;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int pointColor;
    private int scanLineY;
    private int frameBottom;

    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> previousResultPoints;

    boolean initialized;
    private Paint paint;

    /**
     * Length of the corner marks in pixels (20dp).
     */
    private int cornerLength;

    /**
     * Screen density of the device.
     */
    private static float screenDensity;

    /**
     * This constructor is used when the class is built from an XML resource.
     *
     * @param context The Context in which this ViewfinderView is running.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Getting screen density of the device.
        screenDensity = context.getResources().getDisplayMetrics().density;
        // 20dp in pixels. At density 3.0 this gives 60 px.
        cornerLength = (int) (screenDensity * 20);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.lib_scancode_viewfinder_mask);
        resultColor = resources.getColor(R.color.lib_scancode_result_view);
        pointColor = resources.getColor(R.color.lib_scancode_possible_result_points);
        // The copy-on-write set lets points be added while onDraw iterates over it. A point equal
        // to one already held is stored once.
        possibleResultPoints = new CopyOnWriteArraySet<ResultPoint>();
    }

    /**
     * Adds a possible result point to be drawn on the next frame.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // The field is read once because onDraw may replace it with a new set between calls.
        Collection<ResultPoint> points = possibleResultPoints;
        if (points != null) {
            points.add(point);
        }
    }

    /**
     * Called when a code is found, and shows the result bitmap.
     */
    public void drawResultBitmap(Bitmap bitmap) {
        // A non-null result bitmap stops the scan animation. drawViewfinder clears it and restarts
        // the animation.
        resultBitmap = bitmap;
        invalidate();
    }

    /**
     * Clears the result bitmap so the viewfinder is drawn again.
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The framing rect can be null. Then nothing is drawn and no further redraw is scheduled,
        // so the animation stays stopped until something else invalidates the view.
        Rect frame = CameraManager2.get().getFramingRect(); //扫描框的位置坐标(屏幕刻度)
        if (frame == null) {
            return;
        }

        // Only the first drawn frame sets the starting line position. Later changes to the framing
        // rect move the wrap point but not this start.
        if (!initialized) {
            initialized = true;
            scanLineY = frame.top;
            frameBottom = frame.bottom;
        }

        int width = getWidth();
        int height = getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The frame's right and bottom edges are treated as inclusive, so the side and bottom
        // masks start one pixel past them. The four rectangles together cover everything outside
        // the frame.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(fullAlpha);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            paint.setColor(getResources().getColor(R.color.lib_scancode_viewfinder_head_colors));
            // Top left corner
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerThickness, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + cornerThickness, frame.top + cornerLength, paint);
            // Top right corner
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerThickness, paint);
            canvas.drawRect(frame.right - cornerThickness, frame.top, frame.right, frame.top + cornerLength, paint);
            // Bottom left corner
            canvas.drawRect(frame.left, frame.bottom - cornerThickness, frame.left + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerThickness, frame.bottom, paint);
            // Bottom right corner
            canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerThickness, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerThickness, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
            // Scan line
            scanLineY += scanLineStep;
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            // The line is 3 px tall, centred on scanLineY, and inset from each side by the frame
            // stroke width.
            canvas.drawRect(frame.left + frameStrokeWidth, scanLineY - 1.5f, frame.right - frameStrokeWidth, scanLineY + 1.5f, paint);

            // Points are relative to the frame's top-left. Points from this frame are drawn with
            // radius 6. They are then kept as the previous set and drawn with radius 3 on the next
            // frame. A frame with no new points drops the previous set.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = previousResultPoints;
            if (currentPossible.isEmpty()) {
                previousResultPoints = null;
            } else {
                // The field is swapped before drawing so that points added during this draw go
                // into a fresh set and appear on the next frame.
                possibleResultPoints = new CopyOnWriteArraySet<ResultPoint>();
                previousResultPoints = currentPossible;
                paint.setAlpha(fullAlpha);
                paint.setColor(pointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(fullAlpha / 2);
                paint.setColor(pointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }

            // Request another update at the animation interval, but only
            // repaint the framing rect,
            // not the entire viewfinder mask.
            postInvalidateDelayed(animationDelay, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

}

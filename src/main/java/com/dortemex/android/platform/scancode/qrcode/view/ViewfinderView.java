/*
 * Draws the scanning overlay above a camera preview. On the first draw after layout it computes a
 * square framing rectangle from the view size. Each draw masks the area around that rectangle. If
 * a result bitmap has been set, it draws that bitmap inside the rectangle. Otherwise it draws
 * corner brackets, a line that sweeps downward and candidate points, then schedules a redraw of
 * the rectangle after 10 ms, which produces the animation. drawResultBitmap and drawViewfinder
 * switch between these two modes, and addPossibleResultPoint feeds points that the next draw
 * consumes.
 */
package com.dortemex.android.platform.scancode.qrcode.view;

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

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 *
 */
public final class ViewfinderView extends View {

    //扫描《《》》》 框的 四个角的宽度和 长度
    private int ScreenRate;
    /**
     * Corner bars are CORNER_WIDTH raw pixels thick and ScreenRate pixels long; ScreenRate is
     * 20dp, so a density of 3 gives 60 px bars.
     */
    private static final int CORNER_WIDTH = 5;

    //提示字体的大小
    private static final int TEXT_SIZE = 16;
    //提示字离 扫描框的 距离
    private static final int TEXT_PADDING_TOP = 30;

    //最上面移动的线
    private int slideTop;
    private int slideBottom;
    private static final int SPEEN_DISTANCE = 5;
    /**
     * Static, so each constructed instance overwrites the density value for all instances.
     */
    private static float density;
    /**
     * Milliseconds between the redraws that step the sweeping line.
     */
    private static final long ANIMATION_DELAY = 10L;
    private static final int OPAQUE = 0xFF;

    private Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int resultPointColor;
    /**
     * Points added since the last draw; onDraw swaps in a new set once it has taken a batch.
     */
    private Collection<ResultPoint> possibleResultPoints;
    /**
     * The batch taken on an earlier draw, redrawn faded; null until the first non-empty batch is
     * taken.
     */
    private Collection<ResultPoint> lastPossibleResultPoints;

    private static final int MIDDLE_LINE_WIDTH = 3;

    private static final int MIDDLE_LINE_PADDING = 5;

    private Rect framingRect;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        //将 20dp 转换成像素

        ScreenRate = (int) (20 * density);

        paint = new Paint();

        Resources resources = getResources();

        maskColor = resources.getColor(R.color.lib_scancode_viewfinder_mask);
        resultColor = resources.getColor(R.color.lib_scancode_result_view);
        resultPointColor = resources.getColor(R.color.lib_scancode_possible_result_points);
        // A copy-on-write set lets addPossibleResultPoint add points while onDraw iterates without
        // a ConcurrentModificationException, and equal points are stored only once.
        possibleResultPoints = new CopyOnWriteArraySet<ResultPoint>();
    }



    // 视图在布局完成前宽高为 0，所以在绘制时才计算扫描框
    private void initFramingRectIfNeeded(){
        if(framingRect != null){
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if(width == 0 || height == 0){
            return;
        }
        // Side is three quarters of the width, centred horizontally, with a third of the leftover
        // height above it; for 1080x1920 this gives side 810, left 135, top 370, rect
        // (135,370,945,1180).
        int tmpSize = width* 3/4;
        int left = (width - tmpSize) / 2;
        int top = (height - tmpSize) / 3;
        Rect tmpRect = new Rect(left,top,left + tmpSize,top + tmpSize);
        framingRect = tmpRect;
        // The sweeping line starts at the top edge of the rectangle.
        slideTop = framingRect.top;
        slideBottom = framingRect.bottom;
    }


    @Override
    public void onDraw(Canvas canvas) {
        initFramingRectIfNeeded();
        // Until the view has a nonzero size there is no rectangle, so nothing is drawn and no
        // redraw is scheduled.
        if(framingRect == null){
            return;
        }
        
        int width = getWidth();
        int height = getHeight();

        // 画出扫描框外面的阴影部分，共四个部分，扫描框的上面到屏幕上面，扫描框的下面到屏幕下面
        // 扫描框的左边面到屏幕左边，扫描框的右边到屏幕右边
        paint.setColor(resultBitmap != null ? resultColor : maskColor);

        // Four strips (above, left, right, below) cover everything outside the rectangle, so only
        // its interior stays uncovered.
        canvas.drawRect(0, 0, width, framingRect.top, paint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, paint);
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, paint);
        canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(OPAQUE);
            // The bitmap is drawn at its own size, unscaled, with its top-left corner at the
            // rectangle's top-left corner.
            canvas.drawBitmap(resultBitmap, framingRect.left, framingRect.top, paint);
        } else {

            // 画扫描框边上的角，总共8个部分
            paint.setColor(getResources().getColor(R.color.lib_scancode_viewfinder_head_colors));
            // Each corner uses two bars, one horizontal and one vertical, each ScreenRate long and
            // CORNER_WIDTH thick, giving eight rectangles in all.
            canvas.drawRect(framingRect.left, framingRect.top, framingRect.left + ScreenRate, framingRect.top + CORNER_WIDTH, paint);
            canvas.drawRect(framingRect.left, framingRect.top, framingRect.left + CORNER_WIDTH, framingRect.top + ScreenRate, paint);
            canvas.drawRect(framingRect.right - ScreenRate, framingRect.top, framingRect.right, framingRect.top + CORNER_WIDTH, paint);
            canvas.drawRect(framingRect.right - CORNER_WIDTH, framingRect.top, framingRect.right, framingRect.top + ScreenRate, paint);
            canvas.drawRect(framingRect.left, framingRect.bottom - CORNER_WIDTH, framingRect.left + ScreenRate, framingRect.bottom, paint);
            canvas.drawRect(framingRect.left, framingRect.bottom - ScreenRate, framingRect.left + CORNER_WIDTH, framingRect.bottom, paint);
            canvas.drawRect(framingRect.right - ScreenRate, framingRect.bottom - CORNER_WIDTH, framingRect.right, framingRect.bottom, paint);
            canvas.drawRect(framingRect.right - CORNER_WIDTH, framingRect.bottom - ScreenRate,
                    framingRect.right, framingRect.bottom, paint);


            //绘制中间的线，每次刷新界面，线的 位置都 往下 移动5个像素
            slideTop += SPEEN_DISTANCE;
            // The line advances 5 px per frame and jumps back to the top once it reaches the
            // bottom; with top 370 and bottom 1180 one sweep takes 162 frames.
            if (slideTop >= framingRect.bottom) {
                slideTop = framingRect.top;
            }

            // A band 3 px tall, centred on slideTop and inset 5 px from each side, drawn in the
            // same colour as the corners.
            canvas.drawRect(framingRect.left + MIDDLE_LINE_PADDING, slideTop - MIDDLE_LINE_WIDTH / 2f, framingRect.right - MIDDLE_LINE_PADDING,
                    slideTop + MIDDLE_LINE_WIDTH / 2f, paint);


            // Reads both fields into locals so that a point added during this draw goes either
            // into the batch drawn now or into the next set, not into one replaced halfway
            // through.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            if (!currentPossible.isEmpty()) {
                // Each batch is drawn large only once; it then becomes the last batch and is drawn
                // small on later frames.
                possibleResultPoints = new CopyOnWriteArraySet<ResultPoint>();
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(OPAQUE);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are treated as offsets from the rectangle's top-left
                    // corner.
                    canvas.drawCircle(framingRect.left + point.getX(), framingRect.top
                            + point.getY(), 6.0f, paint);
                }
            }
            // lastPossibleResultPoints is not cleared when no new points arrive, so the previous
            // batch keeps being redrawn at half alpha with radius 3 until a new batch replaces it.
            if (currentLast != null) {
                paint.setAlpha(OPAQUE / 2);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(framingRect.left + point.getX(), framingRect.top
                            + point.getY(), 3.0f, paint);
                }
            }

            // Request another update at the animation interval, but only
            // repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(ANIMATION_DELAY, framingRect.left, framingRect.top,
                    framingRect.right, framingRect.bottom);
        }
    }


    /**
     * Clears the result bitmap; the next onDraw takes the animated branch again and restarts the
     * chain of delayed redraws.
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }


    /**
     * Setting a bitmap stops the animation, because the delayed redraw is only posted while no
     * bitmap is set.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }


    /**
     * Points accumulate here until the next onDraw takes them as a batch.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        if (possibleResultPoints != null) {
            possibleResultPoints.add(point);
        }
    }

}

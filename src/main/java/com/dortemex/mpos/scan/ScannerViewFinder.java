/*
 * Draws a scanning overlay: a dimmed mask around a centred square frame, blue corner brackets, a
 * line that slides down the frame, and ZXing result points. The frame is worked out again on every
 * onDraw from the screen size, not the view size. While no result bitmap is shown, each draw
 * schedules another redraw of just the frame area after ANIMATION_DELAY ms, which drives the
 * animation. addPossibleResultPoint may feed points from another thread into a copy-on-write set
 * that onDraw swaps out each frame, and drawResultBitmap and drawViewfinder switch between a still
 * image and the animation.
 */
package com.dortemex.mpos.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.dortemex.mpos.charge.pos.utils.DensityUtils;
import com.dortemex.mpos.charge.pos.utils.ScreenUtils;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ScannerViewFinder extends View {

    private static final String TAG = "log";

    /**
     * 扫描框大小，单位dp
     */
    public static final int SCAN_FRAME_SIZE = 200;

    /**
     * refresh interval, in ms
     */
    private static final long ANIMATION_DELAY = 10L;

    private static final int OPAQUE = 0xFF;

    /**
     * 四个边角对应的长度
     */
    private int ScreenRate;

    /**
     * 四个边角对应的宽度
     */
    private static final int CORNER_WIDTH = 5;

    /**
     * 扫描线移动距离
     */
    private static final int SPEEN_DISTANCE = 5;

    /**
     * 扫描框中的中间线 width
     */
    private static final int MIDDLE_LINE_WIDTH = 3;

    /**
     * 扫描框中的中间线 padding
     */
    private static final int MIDDLE_LINE_PADDING = 5;

    /**
     * 中间滑动线的最顶端位置
     */
    private int slideTop;

    /**
     * 中间滑动线的最底端位置
     */
    private int slideBottom;

    /**
     * 字体大小
     */
    private static final int TEXT_SIZE = 16;

    /**
     * 字体距离扫描框下面的 padding
     */
    private static final int TEXT_PADDING_TOP = 30;

    /**
     * Static, so each new instance overwrites it for all instances.
     */
    private static float density;

    private Paint paint;

    private Bitmap resultBitmap;

    private final int maskColor;

    private final int resultColor;

    private final int resultPointColor;


    private Context context;

    /**
     * Points added since the last frame; onDraw replaces it with an empty set whenever it draws
     * them.
     */
    private Collection<ResultPoint> possibleResultPoints;

    /**
     * Points drawn in the previous frame, drawn again smaller; null when the last frame had no new
     * points.
     */
    private Collection<ResultPoint> lastPossibleResultPoints;


    // This constructor is used when the class is built from an XML resource.
    public ScannerViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // Corner bracket length, 20 dp in pixels, e.g. 60 px at density 3; CORNER_WIDTH, by
        // contrast, is used as raw pixels.
        ScreenRate = (int) (20 * density);
        paint = new Paint();
        getResources();
        maskColor = Color.parseColor("#60000000");
        resultColor = Color.parseColor("#b0000000");
        resultPointColor = Color.parseColor("#c0ffff00");
        possibleResultPoints = new CopyOnWriteArraySet<ResultPoint>();
    }


    public void addPossibleResultPoint(ResultPoint point) {
        Collection<ResultPoint> points = possibleResultPoints;
        if (points != null) {
            points.add(point);
        }
    }

    /**
     * While resultBitmap is set, onDraw draws it and posts no further redraw, so the animation
     * stops until drawViewfinder.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Set by the first onDraw so slideTop starts at the frame top only once; later draws keep
     * moving it.
     */
    boolean isFirst;

    @Override
    public void onDraw(Canvas canvas) {

        int screenWidth = ScreenUtils.getScreenWidth(context);//获取屏幕的宽
        int screenHeight = ScreenUtils.getScreenHeight(context);//获取屏幕的高

        // Example: on a 1080x1920 screen where dip2px(200) is 600 and dip2px(25) is 75, the frame
        // is left 240, right 840, top 585, bottom 1185, raised 25 dp above centre.
        int scanframeSize = DensityUtils.dip2px(SCAN_FRAME_SIZE);

        Rect scanFrame = new Rect();
        scanFrame.left = screenWidth / 2 - scanframeSize / 2;
        scanFrame.right = screenWidth / 2 + scanframeSize / 2;

        scanFrame.top = screenHeight / 2 - scanframeSize / 2 - DensityUtils.dip2px(25);
        scanFrame.bottom = screenHeight / 2 + scanframeSize / 2 - DensityUtils.dip2px(25);

        if (!isFirst) {
            isFirst = true;
            slideTop = scanFrame.top;
            slideBottom = scanFrame.bottom;
        }

        int width = getWidth();
        int height = getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four bands cover everything outside the frame, sized by the view's own width and height;
        // the right strip and bottom band start one pixel past the frame's right and bottom edges.
        canvas.drawRect(0, 0, width, scanFrame.top, paint);
        canvas.drawRect(0, scanFrame.top, scanFrame.left, scanFrame.bottom + 1, paint);
        canvas.drawRect(scanFrame.right + 1, scanFrame.top, width, scanFrame.bottom + 1, paint);
        canvas.drawRect(0, scanFrame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(OPAQUE);
            // The bitmap is drawn unscaled with its top-left at the frame's top-left.
            canvas.drawBitmap(resultBitmap, scanFrame.left, scanFrame.top, paint);
        } else {

            // 画扫描框边上的角，总共8个部分
            paint.setColor(Color.parseColor("#1b88ee"));
            // Each corner gets a horizontal and a vertical bar, ScreenRate long and CORNER_WIDTH
            // thick, all inside the frame.
            canvas.drawRect(scanFrame.left, scanFrame.top, scanFrame.left + ScreenRate,
                    scanFrame.top + CORNER_WIDTH, paint);
            canvas.drawRect(scanFrame.left, scanFrame.top, scanFrame.left + CORNER_WIDTH, scanFrame.top
                    + ScreenRate, paint);
            canvas.drawRect(scanFrame.right - ScreenRate, scanFrame.top, scanFrame.right, scanFrame.top
                    + CORNER_WIDTH, paint);
            canvas.drawRect(scanFrame.right - CORNER_WIDTH, scanFrame.top, scanFrame.right, scanFrame.top
                    + ScreenRate, paint);
            canvas.drawRect(scanFrame.left, scanFrame.bottom - CORNER_WIDTH, scanFrame.left
                    + ScreenRate, scanFrame.bottom, paint);
            canvas.drawRect(scanFrame.left, scanFrame.bottom - ScreenRate,
                    scanFrame.left + CORNER_WIDTH, scanFrame.bottom, paint);
            canvas.drawRect(scanFrame.right - ScreenRate, scanFrame.bottom
                    - CORNER_WIDTH, scanFrame.right, scanFrame.bottom, paint);
            canvas.drawRect(scanFrame.right - CORNER_WIDTH, scanFrame.bottom
                    - ScreenRate, scanFrame.right, scanFrame.bottom, paint);

            // The line moves 5 px per draw and wraps to the top on reaching the bottom; a 600 px
            // frame takes 120 draws per sweep.
            slideTop += SPEEN_DISTANCE;
            if (slideTop >= scanFrame.bottom) {
                slideTop = scanFrame.top;
            }

            // The line keeps the blue corner colour, is 3 px tall centred on slideTop and is inset
            // 5 px from each side.
            canvas.drawRect(scanFrame.left + MIDDLE_LINE_PADDING, slideTop - MIDDLE_LINE_WIDTH / 2.0f,
                    scanFrame.right - MIDDLE_LINE_PADDING, slideTop + MIDDLE_LINE_WIDTH / 2.0f, paint);

            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            // A point is drawn large in its first frame and small in the next; with no new points,
            // the last set becomes null, so it is gone a frame later.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // Swapping in a fresh set sends points added during this draw to the next frame,
                // while the set being drawn becomes the last set.
                possibleResultPoints = new CopyOnWriteArraySet<>();
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(OPAQUE);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are offset by the frame's top-left, so they are taken
                    // relative to the frame.
                    canvas.drawCircle(scanFrame.left + point.getX(), scanFrame.top
                            + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(OPAQUE / 2);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(scanFrame.left + point.getX(), scanFrame.top
                            + point.getY(), 3.0f, paint);
                }
            }

            // Request another update at the animation interval, but only
            // repaint the viewfinder rectangle to make the whole thing more
            // efficient.
            postInvalidateDelayed(ANIMATION_DELAY, scanFrame.left, scanFrame.top,
                    scanFrame.right, scanFrame.bottom);
        }
    }


}

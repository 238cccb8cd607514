/*
 * Signature pad that records finger strokes into an offscreen bitmap and shows it with the current
 * path. The constructor reads the XML attributes. The first onMeasure with a non-zero size calls
 * initCanvas, which builds the paint, path and bitmap, fills the background, draws the hint and
 * enables touch. Each move or up adds the new points to one shared Path, draws that path onto the
 * bitmap and repaints only the area touched. The path grows until clear resets it. The bitmap can
 * be exported as PNG bytes or recycled.
 */
package com.dortemex.android.lib.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.R;

import java.io.ByteArrayOutputStream;

import logging.Logger2;

public class PaintView extends View {

    private int viewWidth;
    private int viewHeight;
    private int backgroundColor = getResources().getColor(R.color.lib_widget_th_color_white);
    private int paintColor = Color.BLACK;
    /**
     * Stored in pixels; the XML attribute can override it.
     */
    private int strokeWidth = (int) defaultStrokeWidth;
    /**
     * Used only in portrait; 0 or less falls back to a height of 6/10 of the width.
     */
    private float aspectRatio; //画布高宽比
    private String hintText;

    /**
     * Read only when initCanvas builds the bitmap, so set it before the first measure or before
     * setWidthAndHeight.
     */
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private Path path;

    /**
     * Set by a MOVE, cleared by initCanvas and clear(true); callers can read it through isHasdraw
     * to tell whether anything was signed.
     */
    private boolean hasDrawn;
    private boolean canDraw;
    /**
     * While true, the next ACTION_DOWN wipes the hint before the stroke starts.
     */
    private boolean firstTouch = true;
    /**
     * Limits the OutOfMemoryError retry in initCanvas to one nested attempt.
     */
    private boolean retryingInit;

    /**
     * Draw the hot region for the current stroke, to minimize the amount of
     * screen that gets repainted.
     */
    private final RectF dirtyRect = new RectF();

    private float lastX;
    private float lastY;

    /**
     * The canvas is pointed at this before the drawing bitmap is recycled, so it no longer refers
     * to a recycled bitmap.
     */
    private static Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);

    private final static float defaultStrokeWidth = 8f;
    /**
     * Margin added around the dirty rect so the stroke's thickness at its edges is repainted too.
     */
    private final static float invalidatePadding = 4f;

    private static float intToFloat(int intValue) {
        return intValue;
    }

    public PaintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Grows the rect to include the point; else-if works because resetDirtyRect leaves left <=
     * right and top <= bottom.
     */
    private void expandDirtyRect(final float x, final float y) {
        // 左右
        if (x < dirtyRect.left) {
            dirtyRect.left = x;
        } else if (x > dirtyRect.right) {
            dirtyRect.right = x;
        }
        // 上下
        if (y < dirtyRect.top) {
            dirtyRect.top = y;
        } else if (y > dirtyRect.bottom) {
            dirtyRect.bottom = y;
        }
    }

    /**
     * canDraw stays false while the canvas is rebuilt. If createBitmap throws, for example on a
     * zero width or height, it remains false and touches are ignored. On OutOfMemoryError a GC is
     * requested and the whole setup is retried once.
     */
    private void initCanvas() {
        try {
            Logger2.i("init ");
            setIscandraw(false);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(paintColor); //默认笔的颜色
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);//画笔宽度
            path = new Path();
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, bitmapConfig); //画板配置
            canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor); //画布的背景色
            drawHintText();//绘制提示文字
            setIscandraw(true);
            // A new canvas has no strokes, so the signed flag starts false.
            setHasdraw(false);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (!retryingInit) {
                retryingInit = true;
                System.gc();
                initCanvas();
                // Cleared after the retry so a later rebuild may retry once again.
                retryingInit = false;
            }
        }
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = getContext().obtainStyledAttributes(attrs, R.styleable.PaintView);
                backgroundColor = a.getColor(R.styleable.PaintView_paintViewColor, getResources().getColor(R.color.lib_widget_th_color_white));
                paintColor = a.getColor(R.styleable.PaintView_paintPaintColor, getResources().getColor(R.color.lib_widget_th_color_black));
                // The default is in pixels, not dp.
                strokeWidth = (int) a.getDimension(R.styleable.PaintView_paintPaintStrike, defaultStrokeWidth);
                // Defaults to a height of 0.6 times the width when the attribute is missing.
                aspectRatio = a.getFloat(R.styleable.PaintView_paintAspectRatio, 0.6f);
                hintText = a.getString(R.styleable.PaintView_paintHintText);
                if (TextUtils.isEmpty(hintText)) {
                    hintText = "请在此处签名";
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
    }

    private void resetDirtyRect(final float eventX, final float eventY) {
        // Starts the dirty area at the segment from the previous point to the current one.
        dirtyRect.left = Math.min(lastX, eventX);
        dirtyRect.right = Math.max(lastX, eventX);
        dirtyRect.top = Math.min(lastY, eventY);
        dirtyRect.bottom = Math.max(lastY, eventY);
    }

    /**
     * 获取字符高度
     */
    public static float getFontHeight(final Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so with ascent -50 and descent 13 the height is 63.
        return fm.descent - fm.ascent;
    }

    /**
     * 获取顶部留出的间距
     */
    public static float getFontLeading(final Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // With leading 0 and ascent -50 this gives 50, the distance from the text's top to its
        // baseline.
        return fm.leading - fm.ascent;
    }

    /**
     * 获取字符串长度
     */
    public static float getFontlength(final Paint paint, String str) {
        if (str == null) {
            str = "";
        }
        return paint.measureText(str);
    }

    /**
     * Paints the background over the whole bitmap and empties the path. With hint true it redraws
     * the hint and re-arms firstTouch; with false only the background stays. It does nothing until
     * initCanvas has created the canvas.
     */
    public void clear(boolean hint) {
        if (canvas != null) {
            path.reset();
            canvas.drawPaint(paint);//清除画布
            canvas.drawColor(backgroundColor);
            if (viewHeight == 0 || viewWidth == 0) {
                // Only updates the stored size used by drawHintText; the bitmap keeps its size.
                // Example: a screen width of 1080 minus 30 dp gives the width, and the height is
                // 6/10 of it.
                viewWidth = ScreenUtils2.getScreenDefaultWidth(getContext()) - DensityUtils2.dip2px(30);
                viewHeight = viewWidth * 6 / 10;
            }
            if (hint) {
                drawHintText();
                firstTouch = true;
                setHasdraw(false);
            }
            invalidate();
        }
    }

    public void drawHintText() {
        Paint mPaint = new Paint();
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextSize(55);
        mPaint.setColor(getResources().getColor(R.color.lib_widget_th_color_gray));
        mPaint.setStrokeWidth(0);
        mPaint.setFakeBoldText(false);
        // Centers the text: with viewHeight 600, a font height of 63 and a top-to-baseline of 50,
        // the baseline is at 268.5 + 50 = 318.5.
        float x = (viewWidth - getFontlength(mPaint, hintText)) / 2;
        float y = (viewHeight - getFontHeight(mPaint)) / 2 + getFontLeading(mPaint);
        // A null hint is measured as empty above and then skipped here.
        if (hintText != null) {
            canvas.drawText(hintText, x, y, mPaint);
        }
    }

    /**
     * The view argument is ignored; after recycleBitmap this returns null.
     */
    public Bitmap getBitmap(View view) {
        return bitmap;
    }

    public boolean isHasdraw() {
        return hasDrawn;
    }

    public boolean isIscandraw() {
        return canDraw;
    }

    @Override
    protected void onDraw(Canvas canvas1) {
        try {
            // Nothing is drawn until initCanvas has finished.
            if (canDraw) {
                canvas1.drawBitmap(bitmap, 0, 0, null); //画出保存点的图片
                canvas1.drawPath(path, paint); //画出路径
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        final int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int specHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        final int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Uses the exact spec width, otherwise the current width, which is 0 before the first
        // layout.
        viewWidth = (specWidth == MeasureSpec.EXACTLY) ? sizeWidth : getWidth();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            // In landscape both sizes come from ScreenUtils2 and DensityUtils2, ignoring the
            // measure spec.
            viewWidth = ScreenUtils2.getScreenDefaultHeight(getContext()) + ScreenUtils2.getScreenDefaultStatus(getContext());
            viewHeight = ScreenUtils2.getScreenDefaultWidth(getContext()) - DensityUtils2.dp2px(getContext(), 155f);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            if (aspectRatio > 0) {
                // With width 1000 and ratio 0.6 the height is 600, then capped to the spec height
                // when that is positive.
                viewHeight = (int) (viewWidth * aspectRatio);
            } else {
                viewHeight = viewWidth * 6 / 10;//设置画布高宽比
            }
            if (sizeHeight > 0) {
                viewHeight = Math.min(viewHeight, sizeHeight);
            }
        }
        //默认高宽比
        if (viewHeight == 0) {
            // Covers other orientations and a zero result; with width 0 the height stays 0 and no
            // canvas is built.
            viewHeight = viewWidth * 6 / 10;
        }
        Logger2.i("paintView", "onMeasure widthPixels = " + viewWidth + ", heightPixels = " + viewHeight);
        setMeasuredDimension(viewWidth, viewHeight);
        // The canvas is built only on the first measure with a non-zero size. Later size changes
        // leave the bitmap as it is, and setWidthAndHeight rebuilds it.
        if (paint == null && viewWidth > 0 && viewHeight > 0) {
            initCanvas();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only logs; a size change does not rebuild the bitmap.
        if (canDraw) {
            if (bitmap == null) {
                Log.i("PaintView", "onSizeChanged w:" + w + ",h:" + h);
            } else {
                Log.i("PaintView", "onSizeChanged w:" + w + ",h:" + h + ",curW:" + bitmap.getWidth() + ",curH:" + bitmap.getHeight());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canDraw) {
            final float eventX = event.getX();
            final float eventY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (firstTouch) {
                        // Clears without the hint so the first stroke starts on a blank
                        // background.
                        clear(false);
                        firstTouch = false;
                    }
                    // Starts a new subpath, so separate strokes are not joined by a line.
                    path.moveTo(eventX, eventY);
                    lastX = eventX;
                    lastY = eventY;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Falls through to the UP handling; a tap with no MOVE still adds a segment
                    // but leaves hasDrawn false.
                    hasDrawn = true;
                case MotionEvent.ACTION_UP:
                    resetDirtyRect(eventX, eventY);
                    // Adds each point batched since the last event so fast strokes follow the
                    // finger instead of jumping straight.
                    final int historySize = event.getHistorySize();
                    for (int i = 0; i < historySize; i++) {
                        final float historicalX = event.getHistoricalX(i);
                        final float historicalY = event.getHistoricalY(i);
                        expandDirtyRect(historicalX, historicalY);
                        path.lineTo(historicalX, historicalY);
                    }
                    path.lineTo(eventX, eventY);
                    if (canvas != null) {
                        // Draws the whole accumulated path onto the bitmap each time, not just the
                        // new segment.
                        canvas.drawPath(path, paint); // 在Bitmap上绘线
                    }
                    // Example: a dirty rect from 100 to 120 is repainted from 96 to 124.
                    invalidate((int) (dirtyRect.left - invalidatePadding),
                            (int) (dirtyRect.top - invalidatePadding),
                            (int) (dirtyRect.right + invalidatePadding),
                            (int) (dirtyRect.bottom + invalidatePadding));
                    lastX = eventX;
                    lastY = eventY;
                    return true;
            }
            // Other actions such as CANCEL are not consumed.
            return false;
        }
        // Touches are consumed even while drawing is disabled.
        return true;
    }

    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The canvas must drop the bitmap before it is recycled; setWidthAndHeight builds a
            // new one.
            canvas.setBitmap(placeholderBitmap);
            bitmap.recycle();
            bitmap = null;
            Log.i("PaintView", "PaintView recycle");
        }
    }

    public byte[] saveBmpToPngByte() {
        Log.d("PaintView", "SAVE BMP...");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality argument is ignored; the bitmap must still exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
            baos.flush();
            baos.close();
        } catch (Exception e) {
            Log.e("PaintView", "存储图像失败:" + e.toString());
        }
        // If compression fails, this returns whatever bytes were written, possibly none.
        return baos.toByteArray();
    }

    public void setHasdraw(boolean hasdraw) {
        this.hasDrawn = hasdraw;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setIscandraw(boolean iscandraw) {
        this.canDraw = iscandraw;
    }

    public void setWidthAndHeight(int width, int height) {
        // Rebuilds the canvas at once and discards any drawing; a later onMeasure overwrites these
        // fields but does not rebuild the bitmap.
        viewWidth = width;
        viewHeight = height;
        initCanvas();
    }
}

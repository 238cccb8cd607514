package com.dortemex.android.platform.takephoto.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picture with a mosaic brush: where the finger passes, the mosaic layer shows through, as wide as the brush.
 */
public class DrawMosaicView extends View {

    private Bitmap background;
    private Bitmap mosaic;
    private Bitmap touchLayer;
    private int brushWidth = 20;
    private Path path;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect destination = new Rect();

    public DrawMosaicView(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(0xFF000000);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void setMosaicBackgroundResource(Bitmap bitmap) {
        background = bitmap;
        touchLayer = bitmap == null ? null : Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        invalidate();
    }

    public void setMosaicResource(Bitmap bitmap) {
        mosaic = bitmap;
        invalidate();
    }

    public void setMosaicBrushWidth(int width) {
        brushWidth = width;
    }

    /** Wipes every stroke: the picture shows again without mosaic. */
    public void clear() {
        if (touchLayer != null) {
            touchLayer.eraseColor(0);
        }
        invalidate();
    }

    /** The picture with the mosaic where it was brushed, at the picture's own size. */
    public Bitmap getMosaicBitmap() {
        if (background == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(brushedMosaic(), 0, 0, null);
        return result;
    }

    private Bitmap brushedMosaic() {
        Bitmap brushed = touchLayer.copy(Bitmap.Config.ARGB_8888, true);
        if (mosaic != null) {
            new Canvas(brushed).drawBitmap(mosaic, 0, 0, maskPaint);
        }
        return brushed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background == null) {
            return;
        }
        destination.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(background, null, destination, null);
        canvas.drawBitmap(brushedMosaic(), null, destination, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchLayer == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // view coordinates to picture coordinates
        float scaleX = touchLayer.getWidth() / (float) getWidth();
        float scaleY = touchLayer.getHeight() / (float) getHeight();
        float x = event.getX() * scaleX;
        float y = event.getY() * scaleY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (path != null) {
                    path.lineTo(x, y);
                    strokePaint.setStrokeWidth(brushWidth * scaleX);
                    new Canvas(touchLayer).drawPath(path, strokePaint);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        path = null;
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}

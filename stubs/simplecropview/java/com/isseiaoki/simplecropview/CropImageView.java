// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which the registry does not serve: an image view with a
// movable, resizable crop frame that loads a picture from a Uri and crops it.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {
    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CIRCLE, CIRCLE_SQUARE
    }

    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private RectF frameRect;
    private RectF initialFrameRect;
    private Bitmap bitmap;
    private Uri sourceUri;
    private CropMode cropMode = CropMode.SQUARE;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private float handleSize;
    private boolean debug;
    private int touchArea = -1; // -1 none, 0 move, 1..4 corners (lt, rt, lb, rb)
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(density);
        handlePaint.setColor(Color.WHITE);
        overlayPaint.setColor(0xBB000000);
        handleSize = 14 * density;
        setScaleType(ScaleType.MATRIX);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setHandleShowMode(ShowMode mode) {
        this.handleShowMode = mode;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        resetFrame();
    }

    public void setFrameStrokeWeightInDp(int weightDp) {
        framePaint.setStrokeWidth(weightDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setHandleSizeInDp(int sizeDp) {
        handleSize = sizeDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setHandleColor(int color) {
        handlePaint.setColor(color);
        invalidate();
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    /** Loads the picture from its Uri off the main thread, then shows it with the crop frame. */
    public class LoadRequest {
        private final Uri uri;
        private RectF frame;
        private boolean useThumbnail;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public LoadRequest initialFrameRect(RectF frame) {
            this.frame = frame;
            return this;
        }

        public LoadRequest useThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        public void execute(LoadCallback callback) {
            sourceUri = uri;
            initialFrameRect = frame;
            final int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            EXECUTOR.execute(() -> {
                try {
                    Bitmap loaded = decode(uri, useThumbnail ? maxSide : 4096);
                    main.post(() -> {
                        setBitmap(loaded);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    });
                } catch (Exception e) {
                    main.post(() -> {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    });
                }
            });
        }
    }

    /** Cuts the part of the picture inside the frame; the answer comes on the main thread. */
    public class CropRequest {
        CropRequest(Uri uri) {
        }

        public void execute(CropCallback callback) {
            try {
                if (bitmap == null || frameRect == null) {
                    throw new IllegalStateException("no image loaded");
                }
                Matrix inverse = new Matrix();
                imageMatrix.invert(inverse);
                RectF src = new RectF(frameRect);
                inverse.mapRect(src);
                int left = clamp(Math.round(src.left), 0, bitmap.getWidth() - 1);
                int top = clamp(Math.round(src.top), 0, bitmap.getHeight() - 1);
                int width = clamp(Math.round(src.width()), 1, bitmap.getWidth() - left);
                int height = clamp(Math.round(src.height()), 1, bitmap.getHeight() - top);
                Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
                main.post(() -> callback.onSuccess(cropped));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private Bitmap decode(Uri uri, int maxSide) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= maxSide) {
            opts.inSampleSize *= 2;
        }
        Bitmap result;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            result = BitmapFactory.decodeStream(in, null, opts);
        }
        if (result == null) {
            throw new IllegalArgumentException("cannot decode " + uri);
        }
        return result;
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        frameRect = null;
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frameRect = null;
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float pad = handleSize;
        float availW = getWidth() - 2 * pad;
        float availH = getHeight() - 2 * pad;
        float scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2f;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2f;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageRect);
        resetFrame();
    }

    private void resetFrame() {
        if (imageRect.isEmpty()) {
            return;
        }
        if (initialFrameRect != null && frameRect == null) {
            frameRect = new RectF(initialFrameRect);
            imageMatrix.mapRect(frameRect);
            frameRect.intersect(imageRect);
        } else {
            float ratio = ratio();
            float w = imageRect.width();
            float h = imageRect.height();
            if (ratio > 0) {
                if (w / h > ratio) {
                    w = h * ratio;
                } else {
                    h = w / ratio;
                }
            }
            frameRect = new RectF(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                    imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        }
        invalidate();
    }

    /** Width over height the frame keeps, or 0 when free. */
    private float ratio() {
        switch (cropMode) {
            case RATIO_4_3: return 4f / 3f;
            case RATIO_3_4: return 3f / 4f;
            case SQUARE:
            case CIRCLE:
            case CIRCLE_SQUARE: return 1f;
            case RATIO_16_9: return 16f / 9f;
            case RATIO_9_16: return 9f / 16f;
            case FIT_IMAGE: return imageRect.isEmpty() ? 0 : imageRect.width() / imageRect.height();
            default: return 0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameRect == null) {
            return;
        }
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect, framePaint);
        boolean showHandles = handleShowMode == ShowMode.SHOW_ALWAYS
                || (handleShowMode == ShowMode.SHOW_ON_TOUCH && touchArea >= 0);
        if (showHandles) {
            float r = Math.max(handleSize / 2f, 1f);
            canvas.drawCircle(frameRect.left, frameRect.top, r, handlePaint);
            canvas.drawCircle(frameRect.right, frameRect.top, r, handlePaint);
            canvas.drawCircle(frameRect.left, frameRect.bottom, r, handlePaint);
            canvas.drawCircle(frameRect.right, frameRect.bottom, r, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frameRect == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = hit(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return touchArea >= 0;
            case MotionEvent.ACTION_MOVE:
                if (touchArea == 0) {
                    float dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, y - lastY));
                    frameRect.offset(dx, dy);
                } else if (touchArea > 0) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = -1;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private int hit(float x, float y) {
        float slop = Math.max(handleSize, 24 * getResources().getDisplayMetrics().density);
        float[][] corners = {{frameRect.left, frameRect.top}, {frameRect.right, frameRect.top},
                {frameRect.left, frameRect.bottom}, {frameRect.right, frameRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= slop && Math.abs(y - corners[i][1]) <= slop) {
                return i + 1;
            }
        }
        return frameRect.contains(x, y) ? 0 : -1;
    }

    private void resize(float x, float y) {
        float minSide = 3 * Math.max(handleSize, 8 * getResources().getDisplayMetrics().density);
        RectF r = new RectF(frameRect);
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        boolean left = touchArea == 1 || touchArea == 3;
        boolean top = touchArea == 1 || touchArea == 2;
        if (left) r.left = Math.min(x, r.right - minSide); else r.right = Math.max(x, r.left + minSide);
        if (top) r.top = Math.min(y, r.bottom - minSide); else r.bottom = Math.max(y, r.top + minSide);
        float ratio = ratio();
        if (ratio > 0) {
            float w = r.width();
            float h = w / ratio;
            if (top) r.top = r.bottom - h; else r.bottom = r.top + h;
            if (r.top < imageRect.top || r.bottom > imageRect.bottom) {
                return;
            }
        }
        frameRect.set(r);
    }
}

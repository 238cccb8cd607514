// Stand-in for the plate/VIN recognition SDK (com.kernal), which the registry does not serve: a camera OCR engine
// with native code and a licence, so a plain stand-in that reports no result.
package com.kernal.smartvision.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the picture (fit centre) under a crop band: full view width, 6:1, centred vertically. getCroppedBitmap cuts
 * the part of the picture under the band.
 */
public class CropImageView extends ImageView {
    private static final float ASPECT_RATIO = 6.0f;
    private final RectF cropRect = new RectF();

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void updateCropRect() {
        float width = getWidth();
        float height = width / ASPECT_RATIO;
        float top = (getHeight() - height) / 2f;
        cropRect.set(0, top, width, top + height);
    }

    public Bitmap getCroppedBitmap() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || cropRect.isEmpty()) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Matrix inverse = new Matrix();
        if (!getImageMatrix().invert(inverse)) {
            return null;
        }
        RectF src = new RectF(cropRect);
        src.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(src);
        if (!src.intersect(0, 0, source.getWidth(), source.getHeight())) {
            return null;
        }
        int left = (int) src.left;
        int top = (int) src.top;
        int w = Math.max(1, Math.min(source.getWidth() - left, Math.round(src.width())));
        int h = Math.max(1, Math.min(source.getHeight() - top, Math.round(src.height())));
        return Bitmap.createBitmap(source, left, top, w, h);
    }
}

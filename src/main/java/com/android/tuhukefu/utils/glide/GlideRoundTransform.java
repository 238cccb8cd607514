/*
 * Rounds selected corners of a bitmap as a Glide transformation. The constructor converts the
 * radius from dp to pixels once. transform hands the source to roundBitmap, which gets an
 * ARGB_8888 target, paints the source through a BitmapShader and lets drawCorners choose which
 * corners get the radius. equals, hashCode and updateDiskCacheKey all depend on radius and
 * cornerType, so instances built with the same values share cache entries.
 */
package com.android.tuhukefu.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.dortemex.android.lib.util.DensityUtils2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    private static final int CACHE_VERSION = 1;
    private float radius;
    private CornerType cornerType;
    private static final String ID = "com.dortemex.kefuGlideRoundedCornersTransform.1";
    private static final byte[] ID_BYTES = "com.dortemex.kefuGlideRoundedCornersTransform.1".getBytes(Key.CHARSET);

    public GlideRoundTransform(Context context, float radius, CornerType cornerType) {
        // Stored in pixels, so equality, hash and cache key see the converted value; the same dp
        // on screens of different density gives different keys.
        this.radius = DensityUtils2.dip2px(context, radius);
        this.cornerType = cornerType;
    }

    /**
     * Path.addRoundRect reads the eight values as x/y radius pairs for top-left, top-right,
     * bottom-right and bottom-left, in that order. The path covers the whole bitmap, so only the
     * corner curves cut pixels away.
     */
    private void drawRoundRect(float[] radius, Canvas canvas, Paint paint, Path path, int width, int height) {
        path.addRoundRect(new RectF(0.0F, 0.0F, (float) width, (float) height), radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    private void drawCorners(Canvas canvas, Paint paint, Path path, int width, int height) {
        // Each case puts the radius only in the pairs of its named corners and leaves the rest at
        // zero. Example: BOTTOM_RIGHT sets indices 4 and 5, the third pair; LEFT sets the first
        // and last pairs, top-left and bottom-left.
        switch (this.cornerType) {
            case TOP_LEFT:
                this.drawRoundRect(new float[]{this.radius, this.radius, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT:
                this.drawRoundRect(new float[]{0.0F, 0.0F, this.radius, this.radius, 0.0F, 0.0F, 0.0F, 0.0F}, canvas, paint, path, width, height);
                break;
            case BOTTOM_LEFT:
                this.drawRoundRect(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, this.radius, this.radius}, canvas, paint, path, width, height);
                break;
            case BOTTOM_RIGHT:
                this.drawRoundRect(new float[]{0.0F, 0.0F, 0.0F, 0.0F, this.radius, this.radius, 0.0F, 0.0F}, canvas, paint, path, width, height);
                break;
            case TOP:
                this.drawRoundRect(new float[]{this.radius, this.radius, this.radius, this.radius, 0.0F, 0.0F, 0.0F, 0.0F}, canvas, paint, path, width, height);
                break;
            case BOTTOM:
                this.drawRoundRect(new float[]{0.0F, 0.0F, 0.0F, 0.0F, this.radius, this.radius, this.radius, this.radius}, canvas, paint, path, width, height);
                break;
            case LEFT:
                this.drawRoundRect(new float[]{this.radius, this.radius, 0.0F, 0.0F, 0.0F, 0.0F, this.radius, this.radius}, canvas, paint, path, width, height);
                break;
            case RIGHT:
                this.drawRoundRect(new float[]{0.0F, 0.0F, this.radius, this.radius, this.radius, this.radius, 0.0F, 0.0F}, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                this.drawRoundRect(new float[]{this.radius, this.radius, 0.0F, 0.0F, this.radius, this.radius, 0.0F, 0.0F}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                this.drawRoundRect(new float[]{0.0F, 0.0F, this.radius, this.radius, 0.0F, 0.0F, this.radius, this.radius}, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                this.drawRoundRect(new float[]{this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, 0.0F, 0.0F}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                this.drawRoundRect(new float[]{0.0F, 0.0F, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius}, canvas, paint, path, width, height);
                break;
            case ALL:
                this.drawRoundRect(new float[]{this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius}, canvas, paint, path, width, height);
                break;
            // Reached only by a value not listed above, since every CornerType constant has its
            // own case.
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }

    }

    /**
     * Draws the bitmap with rounded corners.
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        // A null source yields null without touching the pool.
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The target matches the source size; outWidth and outHeight are not read, so the result
        // is never rescaled.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Fallback when the pool yields no bitmap, so the draw always has a target.
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // Both bitmaps have the same size, so the shader samples the source at matching
        // coordinates; areas outside the path are not drawn and stay transparent on a newly
        // created bitmap.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Smooths the curved corner edges instead of leaving stepped pixels.
        paint.setAntiAlias(true);

        Path path = new Path();
        drawCorners(canvas, paint, path, width, height);

        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    @Override
    public boolean equals(Object o) {
        // Instances are equal only when radius and cornerType match, so Glide treats them
        // as the same transformation.
        if (!(o instanceof GlideRoundTransform)) return false;
        GlideRoundTransform other = (GlideRoundTransform) o;
        return Float.compare(radius, other.radius) == 0 && cornerType == other.cornerType;
    }


    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk cache key depends on ID_BYTES, radius and cornerType. Changing that string
        // orphans entries written under the old key.
        messageDigest.update(ID_BYTES);
        // Example: a 16-pixel radius with TOP appends the text 16.0:TOP after the ID bytes.
        messageDigest.update((radius + ":" + cornerType).getBytes(Key.CHARSET));
    }

    /**
     * Mixes a fixed seed with the radius bits and cornerType by the usual 31 multiplier; it uses
     * the same fields as equals, so equal instances hash alike, and a null cornerType adds zero.
     */
    @Override public int hashCode() {
        int result = 941211957;
        result = 31 * result + Float.floatToIntBits(radius);
        result = 31 * result + (cornerType == null ? 0 : cornerType.hashCode());
        return result;
    }

    /**
     * Names the corners drawCorners rounds; a side such as TOP rounds both corners on that side,
     * and a combined name lists every corner it rounds.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        TOP_LEFT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_LEFT,
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT
    }
}

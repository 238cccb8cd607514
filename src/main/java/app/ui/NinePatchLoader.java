/*
 * Decodes an image stream into a Drawable, building a NinePatchDrawable when the bitmap carries a
 * valid nine-patch chunk and a BitmapDrawable otherwise. decodeDrawable calls decodeBitmap, which
 * sets the source and target densities from the TypedValue and Resources so the bitmap is scaled
 * for the screen, and which collects the padding the decoder reports. decodeDrawable then passes
 * the bitmap, chunk and padding to makeDrawable.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * 九宫格加载
 */
public class NinePatchLoader {


    /**
     * 从数据流加载九宫格或普通图片
     *
     * @param res 传入上下文资源！！
     * @param value 资源类型
     * @param is 数据资源流
     * @param srcName drawable name!
     * @param opts Decode选项
     * @return Drawable
     */
    public static Drawable decodeDrawable(Resources res, TypedValue value, InputStream is, String srcName,
            BitmapFactory.Options opts) {
        if (is == null)
            return null;
        // The decoder fills this Rect with the nine-patch padding.
        Rect padding = new Rect();
        Bitmap bm = decodeBitmap(res, value, is, padding, opts != null ? opts : new BitmapFactory.Options());
        if (bm == null)
            return null;
        byte[] chunk = bm.getNinePatchChunk();
        final boolean isNinePatch = chunk != null && NinePatch.isNinePatchChunk(chunk);
        // For a plain bitmap, chunk and padding are dropped so makeDrawable falls back to a
        // BitmapDrawable.
        if (!isNinePatch) {
            padding = null;
            chunk = null;
        }
        return makeDrawable(res, bm, chunk, padding, srcName);
    }

    private static Drawable makeDrawable(Resources res, Bitmap bm, byte[] chunk, Rect padding, String srcName) {
        if (chunk != null) {
            return new NinePatchDrawable(res, bm, chunk, padding, srcName);
        } else {
            return new BitmapDrawable(res, bm);
        }
    }


    /**
     * 按资源密度解码位图
     *
     * @param res 传入资源
     * @param value 值类型
     * @param in 数据流
     * @param pad 边
     * @param opts 加载选项
     * @return BitMap!
     */
    public static Bitmap decodeBitmap(Resources res, TypedValue value, InputStream in, Rect pad,
            BitmapFactory.Options opts) {
        if (opts == null)
            opts = new BitmapFactory.Options();
        // Density fields already set by the caller win; the passed options object is changed in
        // place.
        if (opts.inDensity == 0 && value != null) {
            final int density = value.density;
            // The default marker maps to 160 dpi, while DENSITY_NONE leaves inDensity at 0 so no
            // scaling happens; for example, a density of 320 decoded for a 480 dpi screen is
            // scaled up by 1.5.
            if (density == TypedValue.DENSITY_DEFAULT) {
                opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            } else if (density != TypedValue.DENSITY_NONE) {
                opts.inDensity = density;
            }
        }
        if (opts.inTargetDensity == 0 && res != null) {
            opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
        }
        return BitmapFactory.decodeStream(in, pad, opts);
    }

}

package com.dortemex.android.midlib.lanhu.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dortemex.android.lib.util.ImageUtils;

/**
 * Drawing a view into a bitmap of a given size, and saving a bitmap to a file.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Lays the view out at exactly width x height pixels and draws it into a new bitmap of that
     * size.
     */
    public static Bitmap viewToBitmap(View view, int width, int height) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG at path; true when written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return ImageUtils.saveBitmap(bitmap, path);
    }
}

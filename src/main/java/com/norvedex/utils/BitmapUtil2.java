package com.norvedex.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the trade library.
 */
public class BitmapUtil2 {

    /**
     * Scales a signature down to the given size (pixels) for the receipt image; a bitmap that is
     * already that size is returned as it is.
     */
    public static Bitmap SamllBitMap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

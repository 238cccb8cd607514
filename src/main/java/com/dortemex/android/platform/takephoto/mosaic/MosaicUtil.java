package com.dortemex.android.platform.takephoto.mosaic;

import android.graphics.Bitmap;

/**
 * Builds the mosaic layer of a picture: the picture in square blocks of one colour each.
 */
public class MosaicUtil {

    /** Blocks per picture width. */
    private static final int BLOCKS_ACROSS = 40;

    private MosaicUtil() {
    }

    /** The picture in blocks, each the colour of its centre pixel; null for no picture. */
    public static Bitmap getMosaic(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int block = Math.max(1, width / BLOCKS_ACROSS);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int top = 0; top < height; top += block) {
            for (int left = 0; left < width; left += block) {
                int bottom = Math.min(top + block, height);
                int right = Math.min(left + block, width);
                int color = pixels[((top + bottom) / 2) * width + (left + right) / 2];
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = color;
                    }
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}

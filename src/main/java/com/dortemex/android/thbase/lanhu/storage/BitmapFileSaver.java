package com.dortemex.android.thbase.lanhu.storage;

import android.graphics.Bitmap;

import com.dortemex.android.lib.util.ImageUtils;

/**
 * Writes pictures to files and reads them back; the work is done by {@link ImageUtils}.
 */
public final class BitmapFileSaver {

    private BitmapFileSaver() {
    }

    public static void createFileWithByte(byte[] bytes, String path) {
        ImageUtils.createFileWithByte(bytes, path);
    }

    public static Bitmap fileToBitmap(String path) {
        return ImageUtils.fileToBitmap(path);
    }

    public static int getBitmapDegree(String path) {
        return ImageUtils.getBitmapDegree(path);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return ImageUtils.saveBitmap(bitmap, path);
    }
}

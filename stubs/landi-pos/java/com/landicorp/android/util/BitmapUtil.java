// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.android.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap scaling and 1-bit BMP file output. */
public class BitmapUtil {

    public static Bitmap scaleImg(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Writes a 1-bit BMP (bottom-up rows). */
    public void save1bBmpFile(Bitmap bitmap, String path) {
        write(bitmap, path, false);
    }

    /** Writes a 1-bit BMP with rows stored top-down (negative height). */
    public void save1bBmpxFile(Bitmap bitmap, String path) {
        write(bitmap, path, true);
    }

    private void write(Bitmap bitmap, String path, boolean topDown) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowBytes = ((w + 31) / 32) * 4;
        int imageSize = rowBytes * h;
        byte[] out = new byte[62 + imageSize];
        out[0] = 'B';
        out[1] = 'M';
        putInt(out, 2, out.length);
        putInt(out, 10, 62);
        putInt(out, 14, 40);
        putInt(out, 18, w);
        putInt(out, 22, topDown ? -h : h);
        out[26] = 1;
        out[28] = 1;
        putInt(out, 34, imageSize);
        putInt(out, 46, 2);
        // palette: 0 = black, 1 = white
        out[58] = (byte) 0xFF;
        out[59] = (byte) 0xFF;
        out[60] = (byte) 0xFF;
        for (int y = 0; y < h; y++) {
            int row = topDown ? y : h - 1 - y;
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                boolean white = Color.alpha(c) <= 127 || gray >= 128;
                if (white) {
                    out[62 + row * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}

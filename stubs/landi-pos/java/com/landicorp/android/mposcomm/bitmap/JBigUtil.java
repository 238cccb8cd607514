// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.android.mposcomm.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Signature-image packing for the reader printer. The library's JBIG coder is native and not
 * available; this stand-in packs the image as an uncompressed 1-bit raster instead:
 * 2 bytes width, 2 bytes height (big-endian), then rows MSB first, 1 = black. The decoder reads
 * that same layout.
 */
public class JBigUtil {

    public static byte[] JBIGCompressForPinter(Bitmap bitmap) {
        return pack(bitmap, false);
    }

    /** Same packing with the rows in reverse (bottom-up) order. */
    public static byte[] JBIGCompressVerticalReverse(Bitmap bitmap) {
        return pack(bitmap, true);
    }

    public static Bitmap JBIGDecompressReverse(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        int w = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        int h = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        int rowBytes = (w + 7) / 8;
        if (w == 0 || h == 0 || data.length < 4 + rowBytes * h) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            int row = h - 1 - y;
            for (int x = 0; x < w; x++) {
                boolean black = (data[4 + row * rowBytes + x / 8] & (0x80 >> (x % 8))) != 0;
                bmp.setPixel(x, y, black ? Color.BLACK : Color.WHITE);
            }
        }
        return bmp;
    }

    /** Header of a 1-bit BMP file of the bitmap's size (file header, info header, 2-colour palette). */
    public static byte[] createBMPHeader(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int imageSize = ((w + 31) / 32) * 4 * h;
        byte[] out = new byte[62];
        out[0] = 'B';
        out[1] = 'M';
        putInt(out, 2, 62 + imageSize);
        putInt(out, 10, 62);
        putInt(out, 14, 40);
        putInt(out, 18, w);
        putInt(out, 22, h);
        out[26] = 1;
        out[28] = 1;
        putInt(out, 34, imageSize);
        putInt(out, 46, 2);
        out[58] = (byte) 0xFF;
        out[59] = (byte) 0xFF;
        out[60] = (byte) 0xFF;
        return out;
    }

    private static byte[] pack(Bitmap bitmap, boolean reverse) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowBytes = (w + 7) / 8;
        byte[] out = new byte[4 + rowBytes * h];
        out[0] = (byte) (w >> 8);
        out[1] = (byte) w;
        out[2] = (byte) (h >> 8);
        out[3] = (byte) h;
        for (int y = 0; y < h; y++) {
            int row = reverse ? h - 1 - y : y;
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                if (Color.alpha(c) > 127 && gray < 128) {
                    out[4 + row * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}

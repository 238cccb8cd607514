// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.android.misposprinter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/** A 1-bit image ready for the terminal printer: w x h pixels, rows packed MSB first, 1 = black. */
public class PrintableImage {
    public int w;
    public int h;
    public byte[] imageData;

    public int getWidth() {
        return w;
    }

    public int getHeight() {
        return h;
    }

    public byte[] getImageData() {
        return imageData;
    }

    /** Loads a bitmap file; the width is rounded up to a multiple of 8. */
    public static PrintableImage create(String path) throws Exception {
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            throw new Exception("无法读取位图文件:" + path);
        }
        PrintableImage img = new PrintableImage();
        img.w = (bmp.getWidth() + 7) / 8 * 8;
        img.h = bmp.getHeight();
        img.imageData = new byte[img.w / 8 * img.h];
        for (int y = 0; y < img.h; y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                int c = bmp.getPixel(x, y);
                int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                if (Color.alpha(c) > 127 && gray < 128) {
                    img.imageData[y * img.w / 8 + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return img;
    }
}

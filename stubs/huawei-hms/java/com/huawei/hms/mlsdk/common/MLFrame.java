// Stand-in for the Huawei scan kit (com.huawei.hms), which the registry does not serve. There is no
// camera here: the scan view reads the codes in the picture file that the setting camera.picture names
// (the lens sees nothing when it is unset); still pictures are read and QR pictures made with ZXing.
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;
import android.media.Image;

/** A picture to analyse; camera images are not read here, so such a frame holds no picture. */
public class MLFrame {

    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static MLFrame fromBitmap(Bitmap bitmap) {
        return new MLFrame(bitmap);
    }

    public static MLFrame fromMediaImage(Image image, int rotation) {
        return new MLFrame(null);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

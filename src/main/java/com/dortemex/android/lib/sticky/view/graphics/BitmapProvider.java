/*
 * Supplies a Bitmap on request through its single getter.
 */
package com.dortemex.android.lib.sticky.view.graphics;

import android.graphics.Bitmap;

public interface BitmapProvider {
    Bitmap getBitmap();
}

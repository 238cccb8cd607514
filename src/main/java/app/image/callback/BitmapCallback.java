/*
 * Callback that delivers a decoded Bitmap on success and reports failures through the inherited
 * onError.
 */
package app.image.callback;

import android.graphics.Bitmap;

/**
 * Bitmap 回调
 */
public interface BitmapCallback extends ErrorCallback {

    void onSuccess(Bitmap bitmap);
}

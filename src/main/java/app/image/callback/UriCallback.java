/*
 * Callback that delivers a Uri on success and reports failures through the inherited onError.
 */
package app.image.callback;

import android.net.Uri;

/**
 * Uri 回调
 */
public interface UriCallback extends ErrorCallback {

    void onSuccess(Uri uri);
}

// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which the registry does not serve: an image view with a
// movable, resizable crop frame that loads a picture from a Uri and crops it.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}

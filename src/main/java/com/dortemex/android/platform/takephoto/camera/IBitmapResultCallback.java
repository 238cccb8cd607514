package com.dortemex.android.platform.takephoto.camera;

import android.graphics.Bitmap;

/**
 * 获取到的截图，失败时为 null
 */
public interface IBitmapResultCallback {

    void result(Bitmap bitmap);
}

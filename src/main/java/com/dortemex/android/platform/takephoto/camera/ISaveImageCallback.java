package com.dortemex.android.platform.takephoto.camera;

/**
 * 截图保存结果，在主线程回调
 */
public interface ISaveImageCallback {

    void saveImageResult(boolean flag);
}

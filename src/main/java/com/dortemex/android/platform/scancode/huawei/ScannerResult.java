package com.dortemex.android.platform.scancode.huawei;

import android.graphics.Bitmap;

/**
 * 扫码结果：识别出的内容和对应的图像；未识别出时两者都为 null
 */
public interface ScannerResult {

    void handleDecode(String result, Bitmap barcodeBitmap);
}

package com.dortemex.android.platform.tool.plate;

/**
 * 车牌识别结果：识别出的车牌号
 */
public interface OnPlateNameResultListener {

    void plateResult(String plateName);
}

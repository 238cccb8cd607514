package com.dortemex.android.platform.scancode.barcode;

/**
 * 扫码界面的启动来源
 */
public enum IntentSource {
    NONE
}

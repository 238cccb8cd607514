package com.dortemex.android.platform.scancode.barcode;

/**
 * 从网页发起的扫码；本界面只持有这个字段，不从网页发起扫码。
 */
public final class ScanFromWebPageManager {
}

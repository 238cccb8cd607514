/*
 * Holds the three barcode-type string values a scanner scan is tagged with.
 */
package com.dortemex.mpos.charge.scanner;

/**
 * 扫描枪扫描类型
 */

public class ScannerType {
    public static final String ALIPAY_SCAN = "ALIPAY_BARCODE";//支付宝条码
    public static final String WX_SCAN = "WX_BARCODE";//微信条码
    public static final String BESTPAY_SCAN = "BESTPAY_BARCODE";//翼支付条码
}

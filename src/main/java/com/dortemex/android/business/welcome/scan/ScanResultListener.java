package com.dortemex.android.business.welcome.scan;

/**
 * Set through Scanner.setScannerResult. Each callback batch delivers at most one value.
 */
public interface ScanResultListener {
    /**
     * Called with the decoded value, or with null when decoding fails.
     *
     * @param barcode decoded value or null
     */
    void handleDecode(String barcode);
}

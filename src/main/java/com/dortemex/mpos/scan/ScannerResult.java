package com.dortemex.mpos.scan;

/**
 * Receives the text of each decoded code, or null when the scan gave nothing.
 */
public interface ScannerResult {

    void handleDecode(String result);
}

package com.dortemex.android.lib.monitor.screenshot.listener;

/**
 * Told the file path of each new screenshot.
 */
public interface ScreenshotListener {
    void notifyScreenshot(String path);
}

package com.dortemex.android.lib.monitor.screenshot;

import com.dortemex.android.lib.monitor.screenshot.listener.ScreenshotListener;

/**
 * One way of noticing screenshots; the manager starts and stops it and receives its findings.
 */
public interface ScreenshotDetector {

    void setManagerListenerCallback(ScreenshotListener listener);

    void startListen();

    void stopListen();
}

/*
 * Holds one process-wide manager that starts and stops its screenshot detectors and passes their
 * hits to a single outside listener. Its constructor adds one ContentScreenshotDetector, and each
 * detector reports back through onScreenshotDetected, which drops empty paths and any path equal
 * to the last one forwarded.
 */
package com.dortemex.android.lib.monitor.screenshot;

import logging.Logger2;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.dortemex.android.lib.monitor.screenshot.listener.ScreenshotListener;

/**
 * 截屏监听管理类
 */
public class ScreenshotManager {

    private static final String TAG = "ScreenshotManager";
    private static ScreenshotManager instance;
    private ScreenshotListener listener;
    private List<ScreenshotDetector> detectors = new ArrayList<>();
    private String lastPath;
    public ScreenshotManager(Context context) {
        ContentScreenshotDetector contentScreenshotDetector = new ContentScreenshotDetector(context);
        addDetector(contentScreenshotDetector);
    }

    private void addDetector(ScreenshotDetector detector) {
        detectors.add(detector);
        detector.setManagerListenerCallback(path -> onScreenshotDetected(path));
    }

    private void onScreenshotDetected(String path) {
        Logger2.i(TAG, "ScreenshotManager :  " + path);
        Logger2.i(TAG, "ScreenshotManager1:  " + lastPath);
        if(TextUtils.isEmpty(path)){
            return;
        }
        // lastPath changes only when a listener receives the path, so a path seen with no listener
        // set can still be forwarded later.
        if (listener != null && !path.equals(lastPath)) {
            lastPath = path;
            listener.notifyScreenshot(path);
        }
    }


    /**
     * Synchronized so concurrent first calls create only one instance; the context from the first
     * call is kept and later contexts are ignored.
     */
    public synchronized static ScreenshotManager get(Context context) {
        if (instance == null) {
            instance = new ScreenshotManager(context);
        }
        return instance;
    }

    public void setOnScreenshotListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void startListen(){
        for (ScreenshotDetector detector : detectors) {
            detector.startListen();
        }
    }

    public void stopListen(){
        for (ScreenshotDetector detector : detectors) {
            detector.stopListen();
        }
        // After this, a later startListen reports nothing until setOnScreenshotListener is called
        // again.
        listener = null;
    }
}

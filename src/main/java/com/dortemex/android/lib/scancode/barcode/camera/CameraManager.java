package com.dortemex.android.lib.scancode.barcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Keeps an open camera focused: while started it asks for a focus every two seconds.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static final long FOCUS_INTERVAL_MS = 2000L;

    private final Camera camera;
    private final boolean canFocus;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private boolean focusing;

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            focus();
        }
    };

    public CameraManager(Context context, Camera camera) {
        this.camera = camera;
        List<String> modes = camera.getParameters().getSupportedFocusModes();
        canFocus = modes != null && (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)
                || modes.contains(Camera.Parameters.FOCUS_MODE_MACRO));
        start();
    }

    public synchronized void start() {
        started = true;
        focus();
    }

    public synchronized void stop() {
        started = false;
        handler.removeCallbacks(focusTask);
        if (canFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException ignored) {
            }
        }
        focusing = false;
    }

    private synchronized void focus() {
        if (!canFocus || !started || focusing) {
            return;
        }
        try {
            focusing = true;
            camera.autoFocus((success, cam) -> {
                synchronized (CameraManager.this) {
                    focusing = false;
                    if (started) {
                        handler.postDelayed(focusTask, FOCUS_INTERVAL_MS);
                    }
                }
            });
        } catch (RuntimeException e) {
            focusing = false;
            handler.postDelayed(focusTask, FOCUS_INTERVAL_MS);
        }
    }
}

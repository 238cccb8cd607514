package com.dortemex.android.platform.scancode.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 条码扫描用的相机：打开后置相机、预览到 SurfaceHolder、按需取一帧预览数据交给解码，
 * 并负责闪光灯和对焦。扫描框（预览区域）由界面给出。
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point previewSize;
    private Point previewArea;
    private int previewAreaTop;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * 打开相机并把预览输出到 holder；打不开时抛出 IOException。
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera opened;
            try {
                opened = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("Camera open failed", e);
            }
            if (opened == null) {
                throw new IOException("No camera");
            }
            camera = opened;
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        if (size != null) {
            previewSize = new Point(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException ignored) {
                // 不支持时保持默认对焦
            }
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览数据，作为 message what 的 obj（byte[]），arg1/arg2 为预览宽高，发给 handler。
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback((data, cam) -> {
                Point size = previewSize;
                if (handler != null && size != null) {
                    handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
                }
            });
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
            // 设备不支持闪光灯
        }
    }

    /**
     * 触发一次自动对焦
     */
    public synchronized void aotoFocus() {
        if (camera != null && previewing) {
            try {
                camera.autoFocus((success, cam) -> {
                });
            } catch (RuntimeException ignored) {
                // 对焦中或不支持
            }
        }
    }

    public synchronized void setPreviewArea(Point previewArea) {
        this.previewArea = previewArea;
        framingRect = null;
    }

    public synchronized void setPreviewAreaTop(int previewAreaTop) {
        this.previewAreaTop = previewAreaTop;
        framingRect = null;
    }

    /**
     * 屏幕上的扫描框：宽为预览区域宽，高为预览区域高，顶部在 previewAreaTop。
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = previewArea != null ? previewArea.x : dm.widthPixels;
            int height = previewArea != null ? previewArea.y : dm.widthPixels * 3 / 4;
            framingRect = new Rect(0, previewAreaTop, width, previewAreaTop + height);
        }
        return framingRect;
    }
}

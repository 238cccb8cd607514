package com.dortemex.android.lib.scancode.qrcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dortemex.android.lib.scancode.qrcode.decoding.CaptureActivityHandler;
import com.dortemex.android.lib.scancode.qrcode.view.ViewfinderView;
import com.google.zxing.Result;

/**
 * Base of the QR/bar code scan screens. The subclass opens the camera, creates the handler and
 * binds the viewfinder; this class asks for the camera permission when it is missing and gives
 * the decoding loop what it needs.
 */
public abstract class BaseScanActivity extends AppCompatActivity {

    protected CaptureActivityHandler handler;
    protected ViewfinderView viewfinderView;

    /** Called with each decoded code and a small picture of it. */
    public abstract void handleDecode(Result result, Bitmap barcode);

    /** Asks the user for the camera; called on resume while it is not granted. */
    public abstract void requestCameraPermission();

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void drawViewfinder() {
        if (viewfinderView != null) {
            viewfinderView.drawViewfinder();
        }
    }
}

// Stand-in for CameraKit (com.camerakit), which the registry does not serve. A camera is a device this host does not
// have: plain stand-in. The view keeps the camera settings, "opens" while started with the camera permission held,
// and a capture hands back a JPEG of the picture before the lens: the file that the setting camera.picture names, or
// a blank frame the size of the view when it is unset.
package com.camerakit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

public class CameraKitView extends FrameLayout {
    private static final int PERMISSION_REQUEST_CODE = 99107;

    /** Told when the camera opens (start with permission) and closes (stop). */
    public interface CameraListener {
        void onOpened();

        void onClosed();
    }

    /** Receives the captured picture as JPEG bytes. */
    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }

    private CameraListener cameraListener;
    private int facing; // 0 back, 1 front
    private int flash;  // 0 off, 1 on, 2 auto, 3 torch
    private int focus;  // 0 off, 1 auto, 2 continuous
    private boolean adjustViewBounds;
    private boolean started;
    private boolean opened;

    public CameraKitView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public CameraKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
        requestLayout();
    }

    public void onStart() {
        started = true;
        openIfAllowed();
    }

    public void onResume() {
        openIfAllowed();
    }

    public void onPause() {
    }

    public void onStop() {
        started = false;
        if (opened) {
            opened = false;
            if (cameraListener != null) {
                cameraListener.onClosed();
            }
        }
    }

    /** Asks the activity for the camera permission when it is not held yet. */
    public void requestPermissions(Activity activity) {
        if (!hasCameraPermission()) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            openIfAllowed();
        }
    }

    public void captureImage(ImageCallback callback) {
        if (!opened) {
            return;
        }
        String lens = System.getProperty("camera.picture");
        Bitmap frame = lens == null ? null : BitmapFactory.decodeFile(lens);
        if (frame == null) {
            frame = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        final byte[] jpeg = out.toByteArray();
        post(() -> callback.onImage(this, jpeg));
    }

    private boolean hasCameraPermission() {
        return getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openIfAllowed() {
        if (started && !opened && hasCameraPermission()) {
            opened = true;
            if (cameraListener != null) {
                cameraListener.onOpened();
            }
        }
    }
}

/*
 * Takes one photo with CameraKitView, using the front camera when one exists, saves the JPEG on a
 * worker thread and shows it for review. Cancel deletes the file and returns to the live camera.
 * Submit adds it to the album only when the "save_resource" extra is true (the default) and
 * returns the path as "img" with RESULT_OK. imagePath is shared by the capture callback, the
 * worker, the buttons and the back key. Activity lifecycle and permission results are forwarded to
 * the camera view, and refusing storage permission closes the screen.
 */
package com.dortemex.android.midlib.lanhu.common_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.camerakit.CameraKitView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.camera.CameraUtils;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil;
import com.dortemex.android.thbase.lanhu.image.ImageLoader;
import com.dortemex.android.thbase.lanhu.storage.AlbumStorage;
import com.dortemex.android.thbase.lanhu.storage.BitmapFileSaver;

public class TakePhotoByFrontCameraActivity extends BaseV2Activity implements View.OnClickListener {

    private CameraKitView cameraView;
    private FrameLayout previewLayout;
    private ImageView previewImage;
    private ImageButton takePhotoButton;
    private String imagePath;
    /**
     * Epoch milliseconds of the last accepted shutter tap, used to debounce captures.
     */
    private long lastCaptureTime = 0;
    /**
     * Follows the camera's open state from its listener so that a capture can reopen the camera
     * first.
     */
    private boolean cameraOpened;
    private boolean saveResource = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo_by_front_camera);
        saveResource = getIntent().getBooleanExtra("save_resource", true);
        cameraView = findViewById(R.id.camera);
        previewLayout = findViewById(R.id.fl_preview);
        previewImage = findViewById(R.id.iv_preview);
        ImageView cancelImage = findViewById(R.id.bt_cancel);
        ImageView submitImage = findViewById(R.id.iv_submit);
        takePhotoButton = findViewById(R.id.bt_take_photo);
        cancelImage.setOnClickListener(this);
        submitImage.setOnClickListener(this);
        findViewById(R.id.bt_take_photo).setOnClickListener(this);
        if (CameraUtils.cannotFindFrontCamera(this)) {
            // fall back to the back camera
            cameraView.setFacing(0);
        }
        cameraView.setCameraListener(new CameraKitView.CameraListener() {
            @Override
            public void onOpened() {
                cameraOpened = true;
            }

            @Override
            public void onClosed() {
                cameraOpened = false;
            }

        });
        // Storage access is needed to write the captured file; cancelling the request closes the
        // screen, and a grant needs no extra step.
        PermissionUtil.requestStorage(this, new PermissionCallback() {
            @Override
            public void onHasPermission() {

            }

            @Override
            public void onUserCancelPermission(String... permission) {
                finishTransparent();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Cancel from the preview: back to the live camera, and the captured file is deleted.
        if (i == R.id.bt_cancel) {
            previewLayout.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.VISIBLE);
            AlbumStorage.deleteFile(imagePath);

        } else if (i == R.id.iv_submit) {
            // The album insert depends on save_resource, but the path is returned either way, with
            // the flag echoed back.
            if (saveResource) {
                AlbumStorage.insertIntoAlbum(this, imagePath);
            }

            Intent intent = new Intent();
            intent.putExtra("img", imagePath);
            intent.putExtra("save_resource", saveResource);
            setResult(RESULT_OK, intent);
            finishTransparent();

        } else if (i == R.id.bt_take_photo) {
            // A tap within 1500 ms of the last accepted one is ignored. For example, taps at
            // 10000, 11200 and 11600 ms capture at 10000 and 11600 only, because 11200 is just
            // 1200 ms after the first. The early return still records the click for analytics.
            if (System.currentTimeMillis() - lastCaptureTime <= 1500) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            lastCaptureTime = System.currentTimeMillis();
            // If the listener last reported the camera closed, it is started again before
            // capturing.
            if (!cameraOpened) {
                cameraView.onStart();
            }
            try {
                cameraView.captureImage((capturedImageView, jpeg) -> onImageCaptured(capturedImageView, jpeg));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Capture callback: picks a fresh path under "employee", named from the current millis, then
     * hands the byte write to the thread pool.
     */
    private void onImageCaptured(CameraKitView capturedImageView, final byte[] jpeg) {
        imagePath = AlbumStorage.generatePath(this, "employee", String.valueOf(System.currentTimeMillis()), ".jpg");
        AppLog.e(String.format("path = %s", imagePath));
        try {
            ThreadPoolManager.getInstance().execute(() -> saveCapturedImage(jpeg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveCapturedImage(byte[] jpeg) {
        BitmapFileSaver.createFileWithByte(jpeg, imagePath);
        // The preview touches views, so it is posted back to the UI thread once the file is
        // written.
        runOnUiThread(() -> {
            showPreview();
        });
    }

    private void showPreview() {
        previewLayout.setVisibility(View.VISIBLE);
        takePhotoButton.setVisibility(View.GONE);
        // cameraView is set to null in onDestroy, and this can run after that.
        if (cameraView != null) {
            cameraView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance(this)
                .url(imagePath)
                .placeHolder(0)
                .into(previewImage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        cameraView.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }


    @Override
    protected void onPause() {
        cameraView.onPause();
        super.onPause();
    }


    @Override
    protected void onStop() {
        cameraView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        cameraView = null;
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the camera view can act on its own permission requests.
        cameraView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down: deletes any captured file and closes without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //取消
            if (!TextUtils.isEmpty(imagePath)) {
                AlbumStorage.deleteFile(imagePath);
            }
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    @Override
    protected void onPermissionsDenied(int requestCode, String[] perms) {
        // Denied permissions close the screen.
        super.onPermissionsDenied(requestCode, perms);
        finishTransparent();
    }


}

/*
 * Captures one photo for a quality-check item with a CameraKitView, watermarks it and returns its
 * file path to the calling screen. onCreate reads parentPosition, position and recId from the
 * extras. initView then wires the buttons and asks for storage and camera permission, closing the
 * screen if either is refused. Lifecycle callbacks forward to the camera view, and onStart and
 * onRequestPermissionsResult start it only once both storage-read and camera permissions are held.
 * A capture writes the bytes to a new jpg on a pool thread and watermarks it in place with recId;
 * returnPhotoPath then sends the path and both positions back on the UI thread and finishes.
 */
package com.dortemex.android.business.checkcar.qualitycheck;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.camerakit.CameraKitView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;

import app.permission2.PermissionResultListener;

import logging.Logger2;

import permission.PermissionBuilder;
import permission.PermissionRequester;

public class QualityCheckTakePhotoActivity extends TuhuShopBaseActivity {

    private ImageView backButton;
    private CameraKitView cameraView;
    private TextView changeCameraText;
    private ImageView changeCameraButton;
    private ImageView flashLampView;
    private ImageView cameraFlashView;
    private ImageView takePhotoButton;
    /**
     * frontFacing tracks the lens chosen by toggleFacing; the two flash flags track their own
     * buttons, but both buttons drive the single flash mode of the camera view.
     */
    private boolean frontFacing = false;
    private boolean cameraFlashOn = false;
    private boolean flashLampOn = false;
    /**
     * Item coordinates from the caller, echoed back unchanged in the result intent; both stay 0
     * when the intent has no extras.
     */
    private int position;
    private int parentPosition;
    /**
     * Passed to the watermark call for each photo; it stays null when the intent has no extras.
     */
    private String recId;
    /**
     * Set by the camera listener; takePhoto starts the camera first while this is false.
     */
    private boolean cameraOpened;
    private PermissionBuilder permissionChecker;
    private long lastCaptureTime;
    /**
     * Holds the latest capture job so it can be taken out of the pool after it runs and again in
     * onDestroy.
     */
    private Runnable captureTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_check_take_photo);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            parentPosition = bundle.getInt("parentPosition");
            position = bundle.getInt("position");
            recId = bundle.getString("recId");
        }
        initView();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView() {
        permissionChecker = PermissionBuilder.with(this);
        backButton = findViewById(R.id.iv_back);
        cameraView = findViewById(R.id.cv_camera);
        // 0：后置摄像头
        cameraView.setFacing(0);
        cameraView.setAdjustViewBounds(true);
        cameraView.setFocus(2);
        changeCameraText = findViewById(R.id.tv_change);
        changeCameraButton = findViewById(R.id.iv_take_photo_change);
        flashLampView = findViewById(R.id.iv_flash_lamp);
        cameraFlashView = findViewById(R.id.iv_camera_flash);
        takePhotoButton = findViewById(R.id.iv_take_photo);
        backButton.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        changeCameraText.setOnClickListener(this::toggleFacing);
        changeCameraButton.setOnClickListener(this::toggleFacing);
        flashLampView.setOnClickListener(this::toggleFlashLamp);
        cameraFlashView.setOnClickListener(this::toggleCameraFlash);
        takePhotoButton.setOnClickListener(this::takePhoto);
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

        // A storage refusal uses plain finish() and a camera refusal uses finishTransparent(); the
        // granted callbacks are empty because onStart and onRequestPermissionsResult start the
        // camera.
        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onUserCancelPermission(String... permissions) {
                finish();
            }

            @Override
            public void onHasPermission() {

            }

        });

        PermissionRequester.requestCamera(this, new PermissionResultListener() {
            @Override
            public void onUserCancelPermission(String... permissions) {
                finishTransparent();
            }

            @Override
            public void onHasPermission() {

            }

        });
    }

    /**
     * Shares the one flash mode with toggleCameraFlash, so the toggle pressed last decides the
     * mode, and neither toggle updates the other's flag or icon; turning off writes mode 0.
     */
    private void toggleFlashLamp(View v) {
        if (flashLampOn) {
            flashLampOn = false;
            cameraView.setFlash(0);
            flashLampView.setImageDrawable(getDrawable(R.drawable.business_check_flash_lamp_off));
        } else {
            flashLampOn = true;
            // 3：常亮
            cameraView.setFlash(3);
            flashLampView.setImageDrawable(getDrawable(R.drawable.business_check_flash_lamp_on));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void toggleCameraFlash(View v) {
        if (cameraFlashOn) {
            cameraFlashOn = false;
            cameraView.setFlash(0);
            cameraFlashView.setImageDrawable(getResources().getDrawable(R.drawable.business_check_camera_flash_off));
        } else {
            cameraFlashOn = true;
            cameraView.setFlash(1);
            cameraFlashView.setImageDrawable(getResources().getDrawable(R.drawable.business_check_camera_flash_on));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void takePhoto(View v) {
        // Taps inside FastClickUtil's double-click window are dropped and only tracked.
        if (FastClickUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // If the listener has not reported the camera as open, the camera is started before
        // capturing.
        if (!cameraOpened) {
            cameraView.onStart();
        }
        cameraView.captureImage((cameraKitView, bytes) -> {
            captureTask = () -> {
                // File writing and watermarking run off the UI thread; the file is named from the
                // current time in millis, in the order folder, with a .jpg suffix.
                String path = FileUtils2.generatePath(this, "order", "" + System.currentTimeMillis(), ".jpg");
                Logger2.e(String.format("path = %s", path));
                // 将字节流写入图片文件并加水印
                ImageUtils.createFileWithByte(bytes, path);
                // The source and destination paths are the same, so the watermarked image replaces
                // the raw capture in that file.
                PhotoUtil.makeWaterPic(QualityCheckTakePhotoActivity.this, path, path, PhotoUtil.getDefaultWaterMsg(), true, recId);
                // Moves back to the UI thread to deliver the result, because delivering it
                // finishes the activity.
                runOnUiThread(() -> returnPhotoPath(path));
                // Once done, the job removes itself from the pool.
                ThreadPoolManager.getInstance().remove(captureTask);
            };
            ThreadPoolManager.getInstance().execute(captureTask);
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void toggleFacing(View v) {
        // Facing 0 is the rear lens, as set in initView, and 1 is used for the front state.
        if (frontFacing) {
            frontFacing = false;
            cameraView.setFacing(0);
        } else {
            frontFacing = true;
            cameraView.setFacing(1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sends photoPath together with the original parentPosition and position under RESULT_OK, then
     * closes the screen.
     */
    private void returnPhotoPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("photoPath", path);
        intent.putExtra("parentPosition", parentPosition);
        intent.putExtra("position", position);
        this.setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    @Override
    protected void permissionAllowed(final int requestCode, final String[] permission) {
        super.permissionAllowed(requestCode, permission);
    }

    @Override
    protected void permissionDenied(int requestCode, String[] permissions) {
        super.permissionDenied(requestCode, permissions);
        // A denial for request code 4 shows a toast and closes the screen; denials with other
        // codes only reach the base handling.
        if (requestCode == 4) {
            showToast("相机权限未开启，不能使用此功能");
            finishTransparent();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the camera only when READ_EXTERNAL_STORAGE and CAMERA are both held; if the
        // grants arrive later, onRequestPermissionsResult starts it instead.
        if (permissionChecker != null && permissionChecker.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            cameraView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes any still-queued capture job out of the pool and turns the flash off if a mode is
        // set, before dropping the camera view reference.
        ThreadPoolManager.getInstance().remove(captureTask);
        captureTask = null;
        if (cameraView.getFlash() != 0) {
            cameraView.setFlash(0);
        }
        cameraView = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks both permissions again after any permission dialog and starts the camera once
        // both are granted.
        if (permissionChecker != null && permissionChecker.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            cameraView.onStart();
        }
    }

}

/*
 * Runs a camera screen that captures one photo and hands its file path back to the caller as the
 * activity result. onCreate reads the parent and item positions and recId from the launch extras,
 * then initView wires the CameraView, its capture listener and the buttons. A shutter tap goes
 * through onTakePhoto, which may light the torch and delay the snapshot. onPictureTaken passes the
 * bytes to savePicture, which writes and watermarks a JPEG on a pool thread and then calls
 * finishWithPhoto on the UI thread. The torchEnabled flag is shared by the two flash buttons,
 * onTakePhoto and the capture callback.
 */
package com.dortemex.android.business.checkcar.qualitycheck;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;
import logging.Logger2;

public class QualityCheckTakePhotoActivityV2 extends TuhuShopBaseActivity {

    /**
     * Returned unchanged in the result so the caller can match the photo to its item; both stay 0
     * when the launch extras are missing.
     */
    private int parentPosition;
    private int position;
    /**
     * Passed to the watermark step; it is null when the extras lack it.
     */
    private String recId;

    private CameraView cameraView;
    private ImageView cameraFlashView;
    private ImageView flashLampView;
    /**
     * Set by the flash button to mean the torch should be lit only around a capture: onTakePhoto
     * switches the torch on when this is true, and onPictureTaken switches it off again.
     */
    private boolean torchEnabled = false;
    /**
     * Pending save job, kept so it can be removed from the thread pool once it has run or when the
     * activity is destroyed.
     */
    private Runnable saveTask;

    /**
     * 拍照
     */
    private void takePicture () {
        // Takes a snapshot of the preview rather than a full capture; the bytes arrive in
        // onPictureTaken.
        cameraView.takePictureSnapshot();
    }

    private void finishWithPhoto (String path) {
        Intent intent = new Intent();
        // These extra keys are the result the launching screen reads, so renaming one breaks what
        // that screen receives.
        intent.putExtra("photoPath", path);
        intent.putExtra("parentPosition", parentPosition);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * 初始化view
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView () {
        ImageView backImageView = findViewById(R.id.iv_back);
        cameraView = findViewById(R.id.cv_camera);
        // Binding to the activity lifecycle lets CameraView open and close the camera as the
        // activity resumes and pauses.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {

            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(final @NonNull PictureResult result) {
                super.onPictureTaken(result);
                // A picture delivered while a video is recording is dropped, and the screen stays
                // open.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }
                // Switches off the torch that onTakePhoto lit for this capture, so it does not
                // stay on after the shot.
                if (torchEnabled)
                    cameraView.setFlash(Flash.OFF);
                savePicture(result.getData());
            }
        });

        //切换摄像头
        TextView changeTextView = findViewById(R.id.tv_change);
        ImageView changeImageView = findViewById(R.id.iv_take_photo_change);
        flashLampView = findViewById(R.id.iv_flash_lamp);
        cameraFlashView = findViewById(R.id.iv_camera_flash);
        ImageView flashCameraImageView = findViewById(R.id.iv_take_photo);

        backImageView.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Only a refusal is handled here, by closing the screen; on a grant this callback does
        // nothing, and permissionAllowed opens the camera if it is still closed.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {

            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                finish();
            }
        });

        changeImageView.setOnClickListener(this::onChangeFace);
        changeTextView.setOnClickListener(this::onChangeFace);
        flashLampView.setOnClickListener(this::onFlashTouch);
        cameraFlashView.setOnClickListener(this::onFlashClick);
        flashCameraImageView.setOnClickListener(v -> {
            // A repeat tap within FastClickUtil's interval is only tracked and does not start
            // another picture.
            if (FastClickUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            onTakePhoto(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void savePicture (byte[] data) {
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }
        try {
            // The job builds a timestamped .jpg path, writes the raw bytes there, then overwrites
            // the same file with a watermarked copy carrying recId, and only after that returns
            // the path on the UI thread.
            saveTask = () -> {
                String imagePath = FileUtils2.generatePath(QualityCheckTakePhotoActivityV2.this, "order", System.currentTimeMillis() + "", ".jpg");
                Logger2.e(String.format("path = %s", imagePath));
                ImageUtils.createFileWithByte(data, imagePath);
                PhotoUtil.makeWaterPic(QualityCheckTakePhotoActivityV2.this, imagePath, imagePath, PhotoUtil.getDefaultWaterMsg(), true, recId);
                runOnUiThread(() -> {
                    finishWithPhoto(imagePath);
                });
                // Asks the pool to drop this job once it has run.
                ThreadPoolManager.getInstance()
                    .remove(saveTask);
            };
            ThreadPoolManager.getInstance()
                .execute(saveTask);

        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class)
                    .trackCodeError(e, "");
            }
        }
    }

    /**
     * Sets the two icons so that at most one shows as on. Example: (true, false) shows the flash
     * on and the lamp off; (false, false) shows both off; with (true, true) the second block runs
     * last, so the lamp shows on and the flash off.
     */
    private void updateFlashView(boolean isOpenCamera, boolean isOpenLamp) {

        if (isOpenCamera) {
            if (cameraFlashView != null) {
                cameraFlashView.setImageDrawable(getResources().getDrawable(R.drawable.business_check_camera_flash_on));
            }
            if (flashLampView != null) {
                flashLampView.setImageDrawable(getDrawable(R.drawable.business_check_flash_lamp_off));
            }
        } else {
            if (cameraFlashView != null) {
                cameraFlashView.setImageDrawable(getResources().getDrawable(R.drawable.business_check_camera_flash_off));
            }
        }
        if (isOpenLamp) {
            if (flashLampView != null) {
                flashLampView.setImageDrawable(getDrawable(R.drawable.business_check_flash_lamp_on));
            }
            if (cameraFlashView != null) {
                cameraFlashView.setImageDrawable(getResources().getDrawable(R.drawable.business_check_camera_flash_off));
            }
        } else {
            if (flashLampView != null) {
                flashLampView.setImageDrawable(getDrawable(R.drawable.business_check_flash_lamp_off));
            }
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onChangeFace(View view) {
        if(cameraView != null){
            cameraView.setFlash(Flash.OFF);
            torchEnabled = false;
            // Clears both flash modes before swapping lenses, then toggles between BACK and FRONT:
            // BACK becomes FRONT, and any other facing becomes BACK.
            cameraView.setFacing(cameraView.getFacing() == Facing.BACK ? Facing.FRONT : Facing.BACK
            );
            updateFlashView(false,false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_check_take_photo_v2);
        // Without extras, the positions stay 0 and recId stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            parentPosition = extras.getInt("parentPosition");
            position = extras.getInt("position");
            recId = extras.getString("recId");
        }
        initView();
    }


    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Asks the pool to drop any save job still held and clears the reference.
        ThreadPoolManager.getInstance()
            .remove(saveTask);
        saveTask = null;
    }

    /**
     * Toggles only the capture-flash mode: it flips torchEnabled and the icons and forces the live
     * flash OFF, so a torch lit by onFlashTouch goes dark; the light itself is switched in
     * onTakePhoto. On the front lens it shows a toast and changes nothing.
     */
    public void onFlashClick (View view) {
        if (cameraView != null) {
            if(cameraView.getFacing() == Facing.FRONT){
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance()
                    .showShort(this, "前置摄像头，不支持闪光灯设置");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            cameraView.setFlash(Flash.OFF);
            boolean isOpen = !torchEnabled;
            updateFlashView(isOpen,false);
            torchEnabled = !torchEnabled;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onFlashTouch(View view) {
        if (cameraView != null) {
            if(cameraView.getFacing() == Facing.FRONT){
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance()
                    .showShort(this, "前置摄像头，不支持手电筒设置");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Reads the live flash state rather than a field, so the lamp toggles between TORCH
            // and OFF. Switching the torch on clears torchEnabled, so capture-flash mode and the
            // lamp are never on together.
            boolean isOpen = cameraView.getFlash() == Flash.TORCH;
            cameraView.setFlash(isOpen ? Flash.OFF : Flash.TORCH);
            if(!isOpen){
                torchEnabled = false;
            }
            updateFlashView(false,!isOpen);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onTakePhoto(View view) {
        // Does nothing while a picture is in progress or when the preview is anything other than
        // GL_SURFACE.
        if (cameraView != null && !cameraView.isTakingPicture() && cameraView.getPreview() == Preview.GL_SURFACE) {
            int delayMillis = 0;
            if (torchEnabled) {
                cameraView.setFlash(Flash.TORCH);
                // With capture flash on, the torch is lit and the snapshot waits 500 ms so the
                // frame is taken with the light on; otherwise the snapshot is posted with no
                // delay.
                delayMillis = 500;
            }
            MainHandlerUtil.getHandler().postDelayed(this::takePicture, delayMillis);
        }
    }

    @Override
    protected void permissionAllowed (int requestCode, String[] perms) {
        super.permissionAllowed(requestCode, perms);
        // After a grant, the camera is opened only if it is not already open.
        if (cameraView != null && !cameraView.isOpened()) {
            cameraView.open();
        }
    }

    @Override
    protected void permissionDenied (int requestCode, String[] perms) {
        super.permissionDenied(requestCode, perms);
        // Only request code 4 shows the toast and closes the screen; any other denial gets just
        // the base handling.
        if (requestCode == 4) {
            showToast("相机权限未开启，不能使用此功能");
            finishTransparent();
        }
    }
}

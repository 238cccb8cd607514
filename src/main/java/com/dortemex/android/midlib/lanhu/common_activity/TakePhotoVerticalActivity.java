/*
 * Camera screen that takes a photo with CameraKitView, or lets the user pick one through
 * WatermarkUtils, and returns the file path as the RESULT_OK extra "img". A capture is written on
 * a worker thread to a generated path under "order" and then shown for review. Confirm inserts it
 * into the album, while cancel deletes it and shows the live camera again. The preview views are
 * local to onCreate and passed down through the lambdas rather than kept as fields. The save
 * Runnable is kept so onDestroy can hand it to the pool's remove.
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.util.WatermarkUtils;
import com.dortemex.android.thbase.lanhu.image.ImageLoader;
import com.dortemex.android.thbase.lanhu.storage.AlbumStorage;
import com.dortemex.android.thbase.lanhu.storage.BitmapFileSaver;

public class TakePhotoVerticalActivity extends BaseV2Activity {

    private CameraKitView cameraView;
    private WatermarkUtils photoPicker;
    private String imagePath;
    /**
     * Last queued save task, held only for the removal in onDestroy.
     */
    private Runnable saveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo_vertical_camera);
        cameraView = findViewById(R.id.camera);
        FrameLayout previewLayout = findViewById(R.id.fl_preview);

        ImageView previewImage = findViewById(R.id.iv_preview);
        ImageView cancelImage = findViewById(R.id.bt_cancel);
        ImageView submitImage = findViewById(R.id.iv_submit);
        /*像相册选照片*/
        QMUIRoundButton round_confirm = findViewById(R.id.qrb_pick_photo);
        ImageButton takePhotoButton = findViewById(R.id.bt_take_photo);
        // The camera view makes the permission request itself; its answer comes back through
        // onRequestPermissionsResult.
        cameraView.requestPermissions(this);
        cancelImage.setOnClickListener(v -> resetCapture(previewLayout, takePhotoButton, v));
        submitImage.setOnClickListener(v -> confirmPhoto(v));
        round_confirm.setVisibility(View.VISIBLE);
        round_confirm.setOnClickListener(v -> openPicker(v));
        findViewById(R.id.bt_take_photo).setOnClickListener(v -> captureFromButton(previewLayout, takePhotoButton, previewImage, v));
    }

    /**
     * Cancel from the preview: restores the live camera and deletes the captured file.
     */
    private void resetCapture(FrameLayout previewLayout, ImageButton takePhotoButton, View v) {
        previewLayout.setVisibility(View.GONE);
        takePhotoButton.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.VISIBLE);
        AlbumStorage.deleteFile(imagePath);
    }

    /**
     * Confirm always adds the capture to the album before returning its path.
     */
    private void confirmPhoto(View view) {
        AlbumStorage.insertIntoAlbum(TakePhotoVerticalActivity.this, imagePath);
        Intent intent = new Intent();
        intent.putExtra("img", imagePath);
        setResult(RESULT_OK, intent);
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openPicker(View view) {
        // The picker is made on the first tap and reused; every tap opens it.
        if (photoPicker == null) {
            photoPicker = new WatermarkUtils(TakePhotoVerticalActivity.this, "order");
            photoPicker.setEditType(1);
            photoPicker.setTakePhotoCallBack((photoPath, isOriginal) -> onPicked(photoPath, isOriginal));
            photoPicker.setNeedWaterTime(false);
        }
        photoPicker.pickPhoto();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Picker callback: returns the picked path as "img" and closes, skipping the camera preview.
     */
    private void onPicked(String photoPath, boolean isOriginal) {
        Intent intent = new Intent();
        intent.putExtra("img", photoPath);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void captureFromButton(FrameLayout previewLayout, ImageButton takePhotoButton, ImageView previewImage, View v) {
        cameraView.captureImage((cameraKitView, bytes) -> onCaptured(previewLayout, takePhotoButton, previewImage, cameraKitView, bytes));
    }

    /**
     * Runs when the camera delivers JPEG bytes; the file write is moved off this thread.
     */
    private void onCaptured(FrameLayout previewLayout, ImageButton takePhotoButton, ImageView previewImage, CameraKitView cameraKitView, byte[] bytes) {
        //保存file
        try {
            saveTask = () -> saveImage(bytes, previewLayout, takePhotoButton, previewImage);
            ThreadPoolManager.getInstance().execute(saveTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImage(byte[] bytes, FrameLayout previewLayout, ImageButton takePhotoButton, ImageView previewImage) {
        // The path is generated on the worker thread from the current millis, so imagePath is set
        // only once the save starts.
        imagePath = AlbumStorage.generatePath(TakePhotoVerticalActivity.this, "order", String.valueOf(System.currentTimeMillis()), ".jpg");
        AppLog.e(String.format("path = %s", imagePath));
        BitmapFileSaver.createFileWithByte(bytes, imagePath);
        // View updates go back to the UI thread.
        runOnUiThread(() -> showPreview(previewLayout, takePhotoButton, previewImage));
    }

    private void showPreview(FrameLayout previewLayout, ImageButton takePhotoButton, ImageView previewImage) {
        // The worker may finish after the user has left, so view work is skipped while the
        // activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            previewLayout.setVisibility(View.VISIBLE);
            takePhotoButton.setVisibility(View.GONE);
            if (cameraView != null) {
                cameraView.setVisibility(View.GONE);
            }
            ImageLoader.getInstance(this)
                    .url(imagePath)
                    .placeHolder(0)
                    .into(previewImage);
        }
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
        ThreadPoolManager.getInstance().remove(saveTask);
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the camera view can finish its own permission request.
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

    /**
     * Album results arrive here and are passed to the picker; results other than RESULT_OK are
     * dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the album request is forwarded, and only after the picker has been created.
            if (requestCode == WatermarkUtils.REQUEST_PICK_PHOTO && photoPicker != null) {
                photoPicker.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}

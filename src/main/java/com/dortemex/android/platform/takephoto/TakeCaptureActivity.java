package com.dortemex.android.platform.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.takephoto.base.BasePhotoActivity;
import com.dortemex.android.platform.takephoto.model.CheckImgModel;
import com.dortemex.android.platform.takephoto.model.DefectPointDetailBean;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;

import java.io.Serializable;
import java.util.List;

import app.image.compress.ImageCompressor;
import app.permission2.PermissionResultListener;
import logging.Logger2;
import permission.PermissionRequester;

/**
 * 拍照页面
 * <p>
 * Takes one picture (or picks one from the album), watermarks and compresses it, and returns its
 * path under {@link #tagPhotoPath}, with the "preCheck" and "flaw" extras handed back as
 * "preCheck" and "DefectPointDetail". Extras: "name" (title), "type" (which of album, torch and
 * watermark the screen offers), "needAlbum", "needLight", "needWater" (each default true, and
 * each only within what the type allows), "needTechId" and "recId" (technician line of the
 * watermark), "immersive" (full screen).
 */
public class TakeCaptureActivity extends BasePhotoActivity {
    public static final String tagPhotoPath = "photo_path";

    private CameraView cameraView;
    private ImageView photoImage;
    private View takeButton;
    private View okButton;
    private View cancelButton;
    private ImageView flashImage;

    protected String tipName;
    private int captureType = -1;
    protected boolean needAlbum = true;
    protected boolean needLight = true;
    protected boolean needWater = true;
    protected boolean needTechId = false;
    protected String recId;
    protected boolean immersive = false;
    private List<DefectPointDetailBean> defectPoints;
    private CheckImgModel checkImgModel;

    private String photoPath;
    private boolean fromAlbum;
    private boolean submitting;
    private PhotoUtil photoUtil;
    private Runnable saveRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        if (immersive) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.platform_take_capture_activity);
        initView();
        requestCamera();
    }

    @SuppressWarnings("unchecked")
    protected void readIntentExtras() {
        Intent intent = getIntent();
        needAlbum = intent.getBooleanExtra("needAlbum", true);
        needLight = intent.getBooleanExtra("needLight", true);
        needWater = intent.getBooleanExtra("needWater", true);
        needTechId = intent.getBooleanExtra("needTechId", false);
        recId = intent.getStringExtra("recId");
        immersive = intent.getBooleanExtra("immersive", false);
        tipName = intent.getStringExtra("name");
        captureType = intent.getIntExtra("type", -1);
        defectPoints = (List<DefectPointDetailBean>) intent.getSerializableExtra("flaw");
        checkImgModel = (CheckImgModel) intent.getSerializableExtra("preCheck");
    }

    private void initView() {
        cameraView = findViewById(R.id.camera);
        cameraView.setLifecycleOwner(this);
        cameraView.setFacing(Facing.BACK);
        photoImage = findViewById(R.id.iv_capture_photo);
        takeButton = findViewById(R.id.iv_capture_take);
        okButton = findViewById(R.id.tv_capture_ok);
        cancelButton = findViewById(R.id.tv_capture_cancel);
        flashImage = findViewById(R.id.iv_capture_flash);
        TextView titleText = findViewById(R.id.tv_capture_title);
        TextView albumText = findViewById(R.id.tv_capture_album);

        titleText.setText(tipName == null ? "" : tipName);
        findViewById(R.id.iv_capture_back).setOnClickListener(v -> onBack());
        flashImage.setVisibility(canShowLight() ? View.VISIBLE : View.GONE);
        flashImage.setOnClickListener(v -> toggleFlash());
        albumText.setVisibility(canUseAlbum() ? View.VISIBLE : View.GONE);
        albumText.setOnClickListener(v -> pickFromAlbum());
        takeButton.setOnClickListener(v -> takePhoto());
        cancelButton.setOnClickListener(v -> startPreview());
        okButton.setOnClickListener(v -> submitPhoto());

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                savePicture(result.getData());
            }
        });
        startPreview();
    }

    /**
     * The camera opens once camera and storage permissions are held; refusing them closes the
     * screen.
     */
    private void requestCamera() {
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserCancelPermission(String... notPermissions) {
                finishTransparent();
            }
        });
    }

    private void openCamera() {
        if (cameraView != null && !cameraView.isOpened()) {
            cameraView.open();
        }
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);
        openCamera();
    }

    private void toggleFlash() {
        if (cameraView == null) {
            return;
        }
        boolean on = cameraView.getFlash() != Flash.TORCH;
        cameraView.setFlash(on ? Flash.TORCH : Flash.OFF);
        flashImage.setSelected(on);
    }

    /**
     * Taps while a picture is being taken are ignored.
     */
    private void takePhoto() {
        if (cameraView != null && cameraView.isOpened() && !cameraView.isTakingPicture()) {
            cameraView.takePicture();
        }
    }

    /**
     * The file is written off the main thread and then shown for confirmation.
     */
    private void savePicture(byte[] data) {
        saveRunnable = () -> {
            String path = FileUtils2.generatePath(this, "order", ".jpg");
            ImageUtils.createFileWithByte(data, path);
            runOnUiThread(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    photoPath = path;
                    fromAlbum = false;
                    showCapturedPhoto();
                }
            });
        };
        ThreadPoolManager.getInstance().execute(saveRunnable);
    }

    private void pickFromAlbum() {
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "order");
            photoUtil.setNeedWaterTime(false);
            photoUtil.setTakePhotoCallBack((path, fromCamera) -> {
                photoPath = path;
                fromAlbum = true;
                showCapturedPhoto();
            });
        }
        photoUtil.pickPhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && photoUtil != null) {
            photoUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 拍完后的预览
     */
    protected void showCapturedPhoto() {
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        photoImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance(this).url(photoPath).placeHolder(0).into(photoImage);
        cameraView.setVisibility(View.GONE);
        takeButton.setVisibility(View.GONE);
        flashImage.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Back to the live camera; a shot that was not used is deleted (an album picture is kept).
     */
    protected void startPreview() {
        if (!TextUtils.isEmpty(photoPath) && !fromAlbum) {
            FileUtils2.deleteFile(photoPath);
        }
        photoPath = null;
        photoImage.setVisibility(View.GONE);
        cameraView.setVisibility(View.VISIBLE);
        takeButton.setVisibility(View.VISIBLE);
        flashImage.setVisibility(canShowLight() ? View.VISIBLE : View.GONE);
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * Watermarks (when the type asks for it) and compresses the picture in place, then returns it.
     */
    private void submitPhoto() {
        if (submitting || TextUtils.isEmpty(photoPath)) {
            return;
        }
        submitting = true;
        String absPath = photoPath;
        ThreadPoolManager.getInstance().execute(() -> {
            if (needWatermark()) {
                PhotoUtil.makeWaterPic(this, absPath, absPath, PhotoUtil.getDefaultWaterMsg(), needTechId, recId);
            }
            ImageCompressor.compress(absPath, absPath,
                    (success, outfile) -> runOnUiThread(() -> onCompressResult(absPath, success, outfile)));
        });
    }

    private void onCompressResult(String absPath, boolean success, String outfile) {
        Logger2.i("原图 = " + absPath + " 压缩后 = " + outfile);
        Intent data = new Intent();
        // On a failed compression the original picture is returned.
        data.putExtra(tagPhotoPath, success ? outfile : absPath);
        data.putExtra("preCheck", checkImgModel);
        data.putExtra("DefectPointDetail", (Serializable) defectPoints);
        putResultExtras(data);
        setResult(RESULT_OK, data);
        finishTransparent();
    }

    /**
     * Lets a subclass add to the result.
     */
    protected void putResultExtras(Intent data) {
    }

    /**
     * The album button shows only for types 0 to 4 and 8, and only when the caller allows it.
     */
    protected boolean canUseAlbum() {
        return needAlbum && (captureType == 0 || captureType == 1 || captureType == 2
                || captureType == 3 || captureType == 4 || captureType == 8);
    }

    /**
     * The torch button shows only for types 1, 2 and 4.
     */
    protected boolean canShowLight() {
        return needLight && (captureType == 1 || captureType == 2 || captureType == 4);
    }

    /**
     * Watermarks apply only to types 2, 3 and 6 to 9, and only when the caller allows them.
     */
    protected boolean needWatermark() {
        return needWater && (captureType == 2 || captureType == 3 || captureType == 6
                || captureType == 7 || captureType == 8 || captureType == 9);
    }

    private void onBack() {
        if (!TextUtils.isEmpty(photoPath) && !fromAlbum && !submitting) {
            FileUtils2.deleteFile(photoPath);
        }
        finishTransparent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        ThreadPoolManager.getInstance().remove(saveRunnable);
        super.onDestroy();
    }
}

/*
 * Runs a camera screen that takes a preview snapshot, writes the JPEG bytes to a file on a
 * ThreadPoolManager worker, then optionally compresses the file and stamps a watermark on it
 * before showing it for confirmation. Intent extras read in initData set the watermark mode, its
 * text, compression and whether a raw copy is also kept. The shared fields mPicPath and
 * mSourcePicPath link the capture task to the preview and to onSubmit, which returns them as
 * "imgUrl" and "sourceImageUrl". The isFlashOn flag sets the camera to TORCH just for the capture,
 * while the flashlight button toggles TORCH directly.
 */
package com.dortemex.android.platform.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.takephoto.base.BasePhotoActivity;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;

import app.image.compress.ImageCompressor;
import app.permission2.PermissionResultListener;
import logging.Logger2;
import permission.PermissionRequester;

/**
 * 通用相机
 */
public class CommonTakePhotoActivity extends BasePhotoActivity {

    /**
     * Extra keys shared by openCommonCamera, which writes them, and initData, which reads them
     * back.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_WATER_TYPE = "waterType";
    private static final String KEY_WATER_MSG = "waterMsg";
    private CameraView mCameraView;
    private ImageButton mImbFlash;
    private ImageButton mImbFlashTouch;
    /**
     * 水印图片文件
     */
    private String mPicPath;
    /**
     * Path of the unwatermarked copy of the capture; it is set only when the "need_source" extra
     * is true.
     */
    private String mSourcePicPath;
    private PhotoUtil mPhotoUtil;
    /**
     * Flash chosen by the user for the next capture; the camera stays at Flash.OFF until
     * onTakePhoto sets TORCH just for the shot.
     */
    private boolean isFlashOn = false;
    private LinearLayout mLlTakenPhoto;
    private LinearLayout mLlPreview;
    private ImageView mImvPreView;
    private TextView mTvTitle;
    /**
     * One of "time_water", "logo_water", "diy_water" or "no_water"; any value other than
     * "no_water" makes the save path call makeWaterPic.
     */
    private String waterType = "no_water";
    private String waterMsg = "";
    /**
     * When true, savePicture compresses the file before the watermark; the compressor callback
     * then calls handleCompressImage.
     */
    private boolean needCompressResource = false;
    private boolean isNeedTechId = true;
    /**
     * Holds the current save task so that a finished save, or onDestroy, can take it off the
     * thread pool.
     */
    private Runnable mRunnable;
    private boolean isNeedSource = false;

    /**
     * Compressor callback for the main picture. On success it watermarks outFile in place; on
     * failure it watermarks mPicPath, the uncompressed file. Either way it then shows the preview,
     * unless the activity is closing.
     */
    private void handleCompressImage(boolean success, String outFile) {
        if (success) {
            if (!TextUtils.equals(waterType, "no_water")) {
                PhotoUtil.makeWaterPic(
                        CommonTakePhotoActivity.this,
                        outFile,
                        outFile,
                        getWaterMsg(),
                        isNeedTechId,
                        "");
            }
        } else {
            if (!TextUtils.equals(waterType, "no_water")) {
                PhotoUtil.makeWaterPic(
                        CommonTakePhotoActivity.this,
                        mPicPath,
                        mPicPath,
                        getWaterMsg(),
                        isNeedTechId,
                        "");
            }
        }
        // The callback may arrive after the user leaves, so the UI is not touched for a finishing
        // or destroyed activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        showPreviewOrCamera(true);
        ThreadPoolManager.getInstance().remove(mRunnable);
    }

    /**
     * Called after initView in onCreate, so mTvTitle already exists when the title extra is
     * applied.
     */
    private void initData() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                String intentMsg = getIntent().getExtras().getString(KEY_TITLE, "");
                if (ObjectUtil.checkNotNull(intentMsg)) {
                    if (mTvTitle != null) {
                        mTvTitle.setText(intentMsg);
                    }
                }
                // A missing extra falls back to these defaults. For example, an Intent from
                // openCommonCamera with a null waterType has no watermark and keeps isNeedTechId
                // true.
                waterType = getIntent().getExtras().getString(KEY_WATER_TYPE, "no_water");
                waterMsg = getIntent().getExtras().getString(KEY_WATER_MSG, "");
                needCompressResource = getIntent().getExtras().getBoolean("need_compress_resource", false);
                isNeedTechId = getIntent().getExtras().getBoolean("isNeedTechId", true);
                isNeedSource = getIntent().getExtras().getBoolean("need_source", false);
            }
        }
        // The PhotoUtil instance is built only once, so it keeps the watermark settings from the
        // first call.
        if (mPhotoUtil == null) {
            mPhotoUtil = new PhotoUtil(CommonTakePhotoActivity.this, "order");
            // Time is stamped for every mode except "no_water" and unknown values; "logo_water"
            // also adds the logo, and "diy_water" also sets the custom text.
            switch (waterType) {
                case "time_water":
                    mPhotoUtil.setNeedWaterTime(true);
                    break;
                case "logo_water":
                    mPhotoUtil.setNeedWaterTime(true);
                    mPhotoUtil.setNeedLogoWaterPic(true);
                    break;
                case "diy_water":
                    mPhotoUtil.setNeedWaterTime(true);
                    mPhotoUtil.setWaterMsg(waterMsg);
                    break;
                case "no_water":
                default:
                    mPhotoUtil.setNeedWaterTime(false);
                    break;
            }
        }
    }

    /**
     * Only "diy_water" uses the caller's text; every other mode uses PhotoUtil's default message.
     */
    private String getWaterMsg() {
        return TextUtils.equals(waterType, "diy_water") ? waterMsg : PhotoUtil.getDefaultWaterMsg();
    }

    /**
     * Binds the views, sets up the capture callback, then asks for camera and storage permission
     * and opens the camera only once that permission is granted.
     */
    private void initView() {
        TitleBarHelper.setTitleBarColor(
                this,
                findViewById(R.id.status_bar),
                R.color.platform_take_photo_th_color_transparent,
                false);
        mLlTakenPhoto = (LinearLayout) findViewById(R.id.ll_take_photo);
        mLlPreview = (LinearLayout) findViewById(R.id.ll_preview);
        mImvPreView = (ImageView) findViewById(R.id.imv_preview);
        mTvTitle = (TextView) findViewById(R.id.title);
        mImbFlash = (ImageButton) findViewById(R.id.imb_operate_flash);
        mImbFlashTouch = (ImageButton) findViewById(R.id.imb_flashlight);
        mCameraView = (CameraView) findViewById(R.id.camera);
        // Ties the CameraView to this activity's lifecycle, so the library handles its start and
        // stop.
        mCameraView.setLifecycleOwner(this);
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // Results that arrive while a video is recording are dropped without saving.
                if (mCameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }
                // Switches the TORCH that onTakePhoto set for the shot back off once the picture
                // has arrived.
                if (isFlashOn) {
                    mCameraView.setFlash(Flash.OFF);
                }
                savePicture(result.getData());
            }
        });
        // Denial closes the screen, and so does permissionDenied below; permissionAllowed opens
        // the camera the same way as onHasPermission.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                if (mCameraView != null) {
                    if (!mCameraView.isOpened()) {
                        mCameraView.open();
                    }
                }
            }

            @Override
            public void onUserCancelPermission(String... deniedPermissions) {
                finishTransparent();
            }
        });
    }

    /**
     * Starts the camera with the default isNeedTechId of true. Extras that fail
     * ObjectUtil.checkNotNull are left out, so initData uses its defaults for them.
     */
    public static void openCommonCamera(
            Activity context,
            String title,
            String waterType,
            String waterMsg) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CommonTakePhotoActivity.class);
        if (ObjectUtil.checkNotNull(title)) {
            intent.putExtra(KEY_TITLE, title);
        }
        if (ObjectUtil.checkNotNull(waterType)) {
            intent.putExtra(KEY_WATER_TYPE, waterType);
        }
        if (ObjectUtil.checkNotNull(waterMsg)) {
            intent.putExtra(KEY_WATER_MSG, waterMsg);
        }
        context.startActivity(intent);
    }

    /**
     * 压缩并保存原始图片
     */
    private void saveCompressSourcePic(String picPath) {
        // Compresses the raw copy in place. When the callback returns a path that passes
        // checkNotNull, mSourcePicPath is replaced with it.
        try {
            if (ObjectUtil.checkNotNull(picPath)) {
                ImageCompressor.compress(
                        picPath,
                        picPath,
                        (success, fileNewPath) -> {
                            if (ObjectUtil.checkNotNull(fileNewPath)) {
                                mSourcePicPath = fileNewPath;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null data returns at once. Otherwise the file work runs as mRunnable on the thread pool, so
     * the capture callback does not wait on disk I/O.
     */
    private void savePicture(final byte[] data) {
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }
        try {
            mRunnable = () -> {
                // On a retake the earlier main file is deleted before a new path is made, so only
                // the latest capture stays on disk.
                if (!TextUtils.isEmpty(mPicPath)) {
                    // 删除要覆盖的旧图片文件
                    FileUtils2.deleteFile(mPicPath);
                }
                // The raw copy is written from the same bytes before the watermark step, so it
                // never carries a watermark.
                if (isNeedSource) { // 是否需要把原始图片返回
                    mSourcePicPath = FileUtils2.generatePath(
                            this,
                            "arrive",
                            String.valueOf(System.currentTimeMillis()),
                            ".jpg");
                    ImageUtils.createFileWithByte(data, mSourcePicPath);
                    saveCompressSourcePic(mSourcePicPath);
                }

                // The file name comes from the current time in milliseconds, giving a new name for
                // each capture.
                mPicPath = FileUtils2.generatePath(
                        this,
                        "arrive",
                        String.valueOf(System.currentTimeMillis()),
                        ".jpg");
                Logger2.e(String.format("path = %s", mPicPath));
                ImageUtils.createFileWithByte(data, mPicPath);
                // With compression, the watermark and the preview wait for the compressor's
                // callback; without it, both run right here on the worker thread.
                if (needCompressResource) {
                    ImageCompressor.compress(
                            mPicPath,
                            mPicPath,
                            (success, outFile) -> {
                                // Stored flag "isOpenThreadTakePhoto", true when absent: true
                                // sends handleCompressImage to the pool, and false runs it on the
                                // callback's own thread.
                                if (MmkvStore.getBoolean(CommonTakePhotoActivity.this, "isOpenThreadTakePhoto", true)) {
                                    ThreadPoolManager.getInstance().execute(() -> {
                                        handleCompressImage(success, outFile);
                                    });
                                } else {
                                    handleCompressImage(success, outFile);
                                }
                            });
                } else {
                    // This is the same watermark step as in handleCompressImage, with the same
                    // "no_water" check and the same check for a closing activity.
                    if (!TextUtils.equals(waterType, "no_water")) {
                        PhotoUtil.makeWaterPic(
                                this,
                                mPicPath,
                                mPicPath,
                                getWaterMsg(),
                                isNeedTechId,
                                "");
                    }
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    showPreviewOrCamera(true);
                    // The task takes itself off the pool once it is done, which keeps onDestroy
                    // from acting on a finished task.
                    ThreadPoolManager.getInstance().remove(mRunnable);
                }
            };
            ThreadPoolManager.getInstance().execute(mRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from worker threads, so the views are changed through runOnUiThread. A preview loads
     * the current mPicPath, and placeHolder(0) passes zero for the placeholder.
     */
    private void showPreviewOrCamera(final boolean showPreview) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showPreview) {
                    mLlTakenPhoto.setVisibility(View.GONE);
                    mLlPreview.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance(CommonTakePhotoActivity.this)
                            .url(mPicPath)
                            .placeHolder(0)
                            .into(mImvPreView);
                } else {
                    mLlTakenPhoto.setVisibility(View.VISIBLE);
                    mLlPreview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * open sets the flash icons and flashLightOpen sets the flashlight icons; the second block
     * runs last and wins. For example, (true, false) ends with the flash on and the flashlight
     * off, and (false, true) ends with the flash off and the flashlight on.
     */
    private void updateFlashView(boolean open, boolean flashLightOpen) {
        if (open) {
            if (mImbFlash != null) {
                mImbFlash.setImageResource(R.drawable.platform_take_photo_flash_on);
            }
            if (mImbFlashTouch != null) {
                mImbFlashTouch.setImageResource(R.drawable.platform_take_photo_flashlight_on);
            }
        } else {
            if (mImbFlash != null) {
                mImbFlash.setImageResource(R.drawable.platform_take_photo_flash_off);
            }
        }
        if (flashLightOpen) {
            if (mImbFlashTouch != null) {
                mImbFlashTouch.setImageResource(R.drawable.platform_take_photo_flashlight_on);
            }
            if (mImbFlash != null) {
                mImbFlash.setImageResource(R.drawable.platform_take_photo_flash_off);
            }
        } else {
            if (mImbFlashTouch != null) {
                mImbFlashTouch.setImageResource(R.drawable.platform_take_photo_flashlight_off);
            }
        }
    }

    public void onBack(View view) {
        finishTransparent();
    }

    /**
     * Clears the flash and the flashlight before switching cameras, because the front camera
     * refuses both in onFlashClick and onFlashTouch.
     */
    public void onChangeFace(View view) {
        if (mCameraView != null) {
            mCameraView.setFlash(Flash.OFF);
            isFlashOn = false;
            mCameraView.setFacing(mCameraView.getFacing() == Facing.BACK
                    ? Facing.FRONT : Facing.BACK);
            updateFlashView(false, false);
        }
    }

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        setContentView(R.layout.platform_common_take_photo_activity_with_camerview);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadPoolManager.getInstance().remove(mRunnable);
    }

    /**
     * Only toggles the isFlashOn flag and its icon. The camera is forced to OFF, which also turns
     * off any torch left on by onFlashTouch.
     */
    public void onFlashClick(View view) {
        if (mCameraView != null) {
            if (mCameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(
                        CommonTakePhotoActivity.this,
                        "前置摄像头，不支持闪光灯设置");
                return;
            }
            mCameraView.setFlash(Flash.OFF);
            // Passes the value the flag is about to take, so the icon shows the new state before
            // isFlashOn flips.
            updateFlashView(!isFlashOn, false);
            isFlashOn = !isFlashOn;
        }
    }

    /**
     * Turns the torch on or off straight away, based on the camera's current mode rather than on a
     * field.
     */
    public void onFlashTouch(View view) {
        if (mCameraView != null) {
            if (mCameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(
                        CommonTakePhotoActivity.this,
                        "前置摄像头，不支持手电筒设置");
                return;
            }
            boolean isFlashLightOn = mCameraView.getFlash() == Flash.TORCH;
            mCameraView.setFlash(isFlashLightOn ? Flash.OFF : Flash.TORCH);
            // Turning the torch on clears the capture flash, so the two modes are never both on.
            if (!isFlashLightOn) {
                isFlashOn = false;
            }
            updateFlashView(false, !isFlashLightOn);
        }
    }

    /**
     * Goes back to the live camera without deleting mPicPath; the next capture deletes that file.
     */
    public void onReTakePhoto(View view) {
        showPreviewOrCamera(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the watermarked path as "imgUrl"; "sourceImageUrl" is added only when a raw copy was
     * kept.
     */
    public void onSubmit(View view) {
        Intent intent = new Intent();
        intent.putExtra("imgUrl", mPicPath);
        if (ObjectUtil.checkNotNull(mSourcePicPath)) { //返回原始图片
            intent.putExtra("sourceImageUrl", mSourcePicPath);
        }
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * Does nothing while a capture is already running or when the preview is not GL_SURFACE, since
     * takePictureSnapshot is the only capture call made here.
     */
    public void onTakePhoto(View view) {
        if (mCameraView != null) {
            if (!mCameraView.isTakingPicture() && mCameraView.getPreview() == Preview.GL_SURFACE) {
                int delay = 0;
                // When the flash flag is set, it lights the torch and waits 500 ms before the
                // snapshot; otherwise the snapshot is posted with no delay.
                if (isFlashOn) {
                    mCameraView.setFlash(Flash.TORCH);
                    delay = 500;
                }
                MainHandlerUtil.getHandler().postDelayed(() -> mCameraView.takePictureSnapshot(), delay);
            }
        }
    }

    /**
     * Opens the camera when the base class reports the permission as granted, unless it is already
     * open.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);
        if (mCameraView != null) {
            if (!mCameraView.isOpened()) {
                mCameraView.open();
            }
        }
    }

    /**
     * Tells the user to grant camera and storage permission, then closes the screen.
     */
    @Override
    protected void permissionDenied(int requestCode, String[] permissions) {
        super.permissionDenied(requestCode, permissions);
        Logger2.e("相机权限没有打开");
        ToastUtil2.getInstance().showShort(CommonTakePhotoActivity.this, "请打开相机及存储权限");
        finishTransparent();
    }


    /**
     * The same as the four-argument launcher, except that isNeedTechId is always written. Neither
     * launcher sets "need_compress_resource" or "need_source", so both stay false for these
     * Intents.
     */
    public static void openCommonCamera(
            Activity context,
            String title,
            String waterType,
            String waterMsg,
            boolean isNeedTechId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CommonTakePhotoActivity.class);
        if (ObjectUtil.checkNotNull(title)) {
            intent.putExtra(KEY_TITLE, title);
        }
        if (ObjectUtil.checkNotNull(waterType)) {
            intent.putExtra(KEY_WATER_TYPE, waterType);
        }
        if (ObjectUtil.checkNotNull(waterMsg)) {
            intent.putExtra(KEY_WATER_MSG, waterMsg);
        }
        intent.putExtra("isNeedTechId", isNeedTechId);
        context.startActivity(intent);
    }

}

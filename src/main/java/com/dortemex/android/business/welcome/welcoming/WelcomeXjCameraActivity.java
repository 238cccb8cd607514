/*
 * Captures a vehicle photo with CameraView, saves it as a JPEG on a worker thread, shows a preview
 * and uploads it through ITakePhotoService. The uploaded URL is posted to a plate recognition
 * endpoint. A result whose plateType is "HK" returns the plate to the caller and closes the
 * screen; any other outcome shows a toast and returns to the camera. Flash is emulated: the
 * camera's flash mode stays OFF, and the flashOn flag makes onTakePhoto switch to TORCH for 500 ms
 * before a snapshot. The listener then switches it back off. The camera opens when
 * permissionAllowed reports a grant, and its lifecycle is tied to this activity.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.service.ITakePhotoService;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;

import java.util.HashMap;
import java.util.Map;

import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

public class WelcomeXjCameraActivity extends TuhuShopBaseActivity {

    private CameraView cameraView;
    private FrameLayout takePhotoLayout, previewLayout;
    private ImageView previewImage;
    private TextView flashStatusView;
    private PhotoUtil photoUtil;
    /**
     * Read from MmkvStore key "openChildDeleteFile", default true. It selects whether the local
     * file is deleted with FileUtils2.deleteFileInWorkerThread or synchronously with deleteFile
     * after upload.
     */
    boolean shouldDeleteFile;

    /**
     * The user's flash preference, not the camera's flash mode. onTakePhoto turns it into a timed
     * torch, and onPictureTaken turns that torch off.
     */
    private boolean flashOn = false;
    /**
     * Path of the most recent saved JPEG. It is deleted before each new save, and it is the file
     * previewed, uploaded and resubmitted.
     */
    private String picturePath;

    /**
     * The last save task is kept so onDestroy can pass it to ThreadPoolManager.remove.
     */
    private Runnable savePictureTask;

    /**
     * Closes without setResult, so the caller sees the activity's default cancelled result.
     */
    public void onBack(View view) {
        finishTransparent();
    }

    /**
     * Switching cameras forces the flash OFF and clears flashOn, because flash and torch are
     * refused on the front camera. The label is also reset to the non-torch text.
     */
    public void onChangeFace(View view) {
        if (cameraView == null) return;
        cameraView.setFlash(Flash.OFF);
        flashOn = false;
        cameraView.setFacing(cameraView.getFacing() == Facing.BACK
                ? Facing.FRONT
                : Facing.BACK);
        updateFlashView(false, false);
    }

    /**
     * Returns RESULT_OK with extras "imageURL" and "carPlate". The recognition success path
     * instead uses the single extra "plate".
     */
    private void returnResult(String imageUrl, String carPlate) {
        Intent intent = new Intent();
        intent.putExtra("imageURL", imageUrl);
        intent.putExtra("carPlate", carPlate);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_welcome_activity_xj_take_photo_vertical);
        RouterHelper.inject(this);
        shouldDeleteFile = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        // A grant needs no action here. A refusal only logs and shows a toast, leaving the camera
        // closed on this screen.
        PermissionRequester.requestCameraStorage(WelcomeXjCameraActivity.this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                Logger2.e("相机权限没有打开");
                ToastUtil2.getInstance().showShort(WelcomeXjCameraActivity.this, "请打开相机及存储权限");
            }
        });
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any save still held by the pool is handed back for removal when the screen goes away.
        ThreadPoolManager.getInstance().remove(savePictureTask);
    }

    /**
     * On the back camera this forces the real flash OFF, shows the non-torch label and flips
     * flashOn. For example, flashOn false becomes true, and the next capture then lights the torch
     * for 500 ms.
     */
    public void onFlashClick(final View view) {
        if (cameraView == null) return;
        if (cameraView.getFacing() == Facing.FRONT) {
            Logger2.e("前置摄像头，不支持闪光灯设置");
            ToastUtil2.getInstance().showShort(WelcomeXjCameraActivity.this, "前置摄像头，不支持闪光灯设置");
            return;
        }
        cameraView.setFlash(Flash.OFF);
        // 根据变换来判断
        updateFlashView(!flashOn, false);
        flashOn = !flashOn;
    }

    private void initData() {
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "arrive");
        }
    }

    /**
     * Toggles the torch directly. TORCH becomes OFF and anything else becomes TORCH, and the label
     * follows the new state. For example, with flash OFF, on is false, so the torch is lit and the
     * torch-on text shows.
     */
    public void onFlashTouch(final View view) {
        if (cameraView == null) return;
        if (cameraView.getFacing() == Facing.FRONT) {
            Logger2.e("前置摄像头，不支持闪光灯设置");
            ToastUtil2.getInstance().showShort(WelcomeXjCameraActivity.this, "前置摄像头，不支持手电筒设置");
            return;
        }
        Flash flash = cameraView.getFlash();
        boolean on = flash == Flash.TORCH;
        cameraView.setFlash(on ? Flash.OFF : Flash.TORCH);
        updateFlashView(false, !on);
        // Lighting the torch by hand clears flashOn, so a following capture neither adds the delay
        // nor turns this torch off in onPictureTaken.
        if (!on) {
            flashOn = false;
        }
    }

    private void initView() {
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar),
                R.color.th_color_transparent, false);
        takePhotoLayout = findViewById(R.id.fl_take_photo);
        previewLayout = findViewById(R.id.fl_preview);
        previewImage = findViewById(R.id.imv_preview);
        flashStatusView = findViewById(R.id.tv_flash_status);
        cameraView = findViewById(R.id.camera);
        // With the activity as lifecycle owner, CameraView opens and closes the camera along with
        // the activity's lifecycle.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // A picture arriving while video is being recorded is dropped.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null)
                    Logger2.e("PictureResult is null");
                // Turns off the torch lit by onTakePhoto, while flashOn stays true for the next
                // shot.
                if (flashOn)
                    cameraView.setFlash(Flash.OFF);
                savePicture(result.getData());
            }
        });
    }

    /**
     * Null data is logged and ignored. Otherwise the bytes are written on the pool so file I/O
     * stays off the main thread. Errors thrown while scheduling are reported to
     * ITrackUsabilityDispatch when that service is registered.
     */
    private void savePicture(final byte[] bytes) {
        if (bytes == null) {
            Logger2.i("picture data is null");
            return;
        }
        try {
            savePictureTask = new Runnable() {
                @Override
                public void run() {
                    saveImageBytes(bytes);
                }
            };
            ThreadPoolManager.getInstance().execute(savePictureTask);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Runs on a pool thread. It replaces the previous file with a new one under "arrive", named
     * after the current millisecond count with a ".jpg" suffix.
     */
    private void saveImageBytes(byte[] bytes) {
        if (!TextUtils.isEmpty(picturePath)) {
            FileUtils2.deleteFile(picturePath);
        }
        picturePath = FileUtils2.generatePath(this, "arrive", String.valueOf(System.currentTimeMillis()), ".jpg");
        Logger2.e(String.format("path = %s", picturePath));
        ImageUtils.createFileWithByte(bytes, picturePath);

        // If the activity is closing once the file is written, no preview or upload is started.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        showPreviewOrCamera(true);
        ThreadPoolManager.getInstance().remove(savePictureTask);
    }

    /**
     * Posts to the UI thread because callers include the pool thread in saveImageBytes and the
     * network callbacks.
     */
    private void showPreviewOrCamera(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updatePreviewVisibility(show);
            }
        });
    }

    /**
     * Showing the preview also starts the upload, so every saved picture is uploaded without a
     * separate submit. Hiding it only swaps the layouts back to the camera.
     */
    private void updatePreviewVisibility(boolean visible) {
        if (visible) {
            takePhotoLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this)
                    .url(picturePath)
                    .placeHolder(0)
                    .into(previewImage);
            uploadImg(picturePath);
        } else {
            takePhotoLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only isTorch affects the label: true shows the torch-off prompt, and false shows the
     * light-up prompt.
     */
    private void updateFlashView(boolean flashOpen, boolean isTorch) {
        if (isTorch) {
            if (flashStatusView != null) {
                flashStatusView.setText("輕觸關閉");
            }
        } else {
            if (flashStatusView != null) {
                flashStatusView.setText("輕觸點亮");
            }
        }
    }

    /**
     * Posts the upload to the UI thread, so it starts after the preview has been set up.
     */
    private void uploadImg(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadPhoto(path);
            }
        });
    }

    /**
     * The local file is removed on both outcomes, asynchronously or synchronously depending on
     * shouldDeleteFile. On success, result is treated as the uploaded file's URL and passed to
     * recognition. On failure, result is shown as the toast message.
     */
    private void uploadPhoto(final String path) {
        THServiceManager.get(ITakePhotoService.class).uploadImg(WelcomeXjCameraActivity.this, path, (success, result) -> {
            if (success) {
                if (shouldDeleteFile) {
                    FileUtils2.deleteFileInWorkerThread(path, null);
                } else {
                    FileUtils2.deleteFile(path);
                }
                recognizeCarPlate(result);
            } else {
                showToast(result);
                if (shouldDeleteFile) {
                    FileUtils2.deleteFileInWorkerThread(path, null);
                } else {
                    FileUtils2.deleteFile(path);
                }
            }
        });
    }

    /**
     * Posts bizType, aiRecogType and fileUrl to the shop gateway host joined with the path from
     * the string resource. A failed request, or a reply with no "result" object, shows a toast and
     * returns to the camera. A null reply leaves the preview showing.
     */
    private void recognizeCarPlate(String url) {
        Map params = new HashMap<>(3);
        params.put("bizType", "LANHU-XJ-CAR-PLATE");
        params.put("aiRecogType", "CarPlateRecogPro");
        params.put("fileUrl", url);
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_recog_car_plate))
                .params(params)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void failed(int code, String type, String message) {
                        THToast.getInstance().showFailIconTHToast(WelcomeXjCameraActivity.this, "識別失敗,請重新拍照");
                        showPreviewOrCamera(false);
                    }

                    @Override
                    public void success(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            if (jsonObject.getJSONObject("result") == null) {
                                THToast.getInstance().showFailIconTHToast(WelcomeXjCameraActivity.this, "識別失敗,請重新拍照");
                                showPreviewOrCamera(false);
                            } else {
                                JSONObject object = jsonObject.getJSONObject("result");
                                String plate = object.getString("plate");
                                // Only a plateType of exactly "HK" closes the screen with the
                                // plate under "plate" and RESULT_OK. Any other type asks for a
                                // retake.
                                if (TextUtils.equals(object.getString("plateType"), "HK")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("plate", plate);
                                    setResult(RESULT_OK, intent);
                                    finishTransparent();
                                } else {
                                    THToast.getInstance().showFailIconTHToast(WelcomeXjCameraActivity.this, "未識別到香港車牌,請重新拍照");
                                    showPreviewOrCamera(false);
                                }
                            }
                        }
                    }
                }).build().postBody();
    }

    /**
     * Uploads the current picturePath again, which repeats the upload and recognition path.
     */
    public void onSubmit(View view) {
        uploadImg(picturePath);
    }

    /**
     * Returns to the live camera without touching the saved file.
     */
    public void onReTakePhoto(View view) {
        showPreviewOrCamera(false);
    }

    /**
     * Only runs when no capture is in progress and the preview is GL_SURFACE, which CameraView
     * snapshots need. With flashOn, the torch is lit and the snapshot waits 500 ms so the light is
     * on when the frame is taken. Otherwise the snapshot is still posted to the main handler, with
     * a zero delay.
     */
    public void onTakePhoto(View view) {
        if (cameraView == null) return;
        if (!cameraView.isTakingPicture()
                && cameraView.getPreview() == Preview.GL_SURFACE) {
            int delay = 0;
            if (flashOn) { // flash on
                cameraView.setFlash(Flash.TORCH);
                delay = 500;

            }
            MainHandlerUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraView.takePictureSnapshot();
                }
            }, delay);
        }
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);
        // Once the base class reports granted permissions, a camera that is not yet open is opened
        // here.
        if (cameraView != null && !cameraView.isOpened()) {
            cameraView.open();
        }
    }
}

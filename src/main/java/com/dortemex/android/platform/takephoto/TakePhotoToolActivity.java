/*
 * Runs a camera screen that takes a snapshot and shows it for confirmation. On submit it saves a
 * copy, can stamp a location watermark on it, can compress it, then uploads it and returns the
 * results to the caller. onCreate reads the start extras; initView and bindListener run only after
 * storage and camera permissions are granted. A capture goes onPictureTaken → savePicture (a
 * worker writes a temporary file and shows the preview) → submit → handleImage or
 * handleImageInChildThread → location lookup → takeWater → saveImageWithTags → uploadImg →
 * finishWithIntentData. UI and worker threads share mPicPath, mPicPathWater and isSaving, and the
 * upload results replace both paths.
 */
package com.dortemex.android.platform.takephoto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.image.compress.ImageCompressor;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.takephoto.base.BasePhotoActivity;
import com.dortemex.android.platform.takephoto.camera.CameraUtil;
import com.dortemex.android.platform.takephoto.service.ITakePhotoService;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;

import logging.Logger2;
import permission.PermissionBuilder;

public class TakePhotoToolActivity extends BasePhotoActivity {

    /**
     * Set when submit starts so further submit taps are ignored. It is cleared when a save fails,
     * when an upload reports back, when the preview is shown, or when the user goes back from the
     * preview.
     */
    private boolean isSaving;

    private CameraView mCameraView;
    private View ll_camera_flip;
    private ImageButton bt_operate_flash;
    private ImageButton bt_operate_flashlight;
    /**
     * Flash mode for the shot. The shutter handler turns on TORCH just before the snapshot and
     * onPictureTaken turns it off again.
     */
    private boolean isFlashOn = false;

    private LinearLayout ll_take_photo;
    private ImageButton bt_take_photo;

    private LinearLayout ll_preview;
    private ImageView iv_preview;
    private ImageView iv_submit;
    /**
     * Defaults to true and is replaced by the "mNeedWaterMark" start extra. When false, location
     * lookup and watermarking are skipped entirely.
     */
    private boolean mNeedWaterMark = true;
    private boolean isCompressPhoto = true;

    /**
     * Holds the latest savePicture task so onDestroy can remove it from the thread pool if it has
     * not run yet.
     */
    private Runnable mRunnable;

    /**
     * Shop coordinates as strings, parsed only in onLocationOK. A missing or non-numeric value
     * makes the distance "--".
     */
    private String shopObtainLongitude;
    private String shopObtainLatitude;
    private String shopAddress;
    private String shopName;
    private String storeAddress;

    /**
     * Read from the MmkvStore key "openChildDeleteFile" (default true). It chooses between
     * deleting files on a worker thread and deleting them in place, at every delete site.
     */
    boolean mChildThreadDelete;

    /**
     * Finishes only once every required upload has returned a value starting with "http". Unless
     * isBack is set, it returns early until mPicPath has one, and, when a watermark is required,
     * until mPicPathWater has one too. The original and watermarked uploads each call this
     * separately, so the call after the last needed success is the one that finishes. synchronized
     * serializes those calls. isBack skips both checks, so the back paths finish straight away
     * with the "" they store in mPicPath.
     */
    private synchronized void finishWithIntentData(boolean isBack) {
        if (isBack || (mPicPath != null && mPicPath.startsWith("http"))) {

        } else {
            return;
        }
        if (isBack || !mNeedWaterMark || (mPicPathWater != null && mPicPathWater.startsWith("http"))) {

        } else {
            return;
        }

        // The success toast is shown only when finishing after uploads, not on back navigation.
        if (!isBack) {
            showToast("图片上传成功");
        }
        Intent data = new Intent();
        data.putExtra("picPath", mPicPath);
        if (mPicPathWater != null) {
            data.putExtra("picPathWater", mPicPathWater);
        }
        data.putExtra("picPathWater", mPicPathWater);
        setResult(RESULT_OK, data);
        finishTransparent();
    }

    /**
     * Tracks whether the front camera is active so the flash button can refuse. It is updated on
     * every flip.
     */
    private boolean isOpenFontCamera;

    /**
     * Installs all click handlers. It must run after initView, whose view lookups it uses, and
     * runs only once permissions are granted.
     */
    private void bindListener() {
        findViewById(R.id.back).setOnClickListener(v -> {
            // With the preview showing, back returns to the live camera and deletes the temporary
            // capture file. Otherwise it leaves the screen with an empty picture path.
            if (iv_preview.getVisibility() == View.VISIBLE && ll_preview.getVisibility() == View.VISIBLE) {
                ll_preview.setVisibility(View.GONE);
                ll_camera_flip.setVisibility(View.VISIBLE);
                ll_take_photo.setVisibility(View.VISIBLE);
                mCameraView.setVisibility(View.VISIBLE);
                if (mChildThreadDelete) {
                    FileUtils2.deleteFileInWorkerThread(mPicPath, null);
                } else {
                    FileUtils2.deleteFile(mPicPath);
                }
                // Lets the next capture be submitted.
                isSaving = false;
            } else {
                mPicPath = "";
                finishWithIntentData(true);
            }
        });
        // Flipping the camera resets the flash state and both icons to off, because the flash
        // button refuses to work on the front camera.
        ll_camera_flip.setOnClickListener(v -> {
            if (mCameraView.getFacing() == Facing.BACK) {
                isOpenFontCamera = true;
                mCameraView.setFacing(Facing.FRONT);
            } else {
                isOpenFontCamera = false;
                mCameraView.setFacing(Facing.BACK);
            }
            isFlashOn = false;
            mCameraView.setFlash(Flash.OFF);
            bt_operate_flashlight.setImageResource(R.drawable
                .platform_take_photo_flashlight_off_bottom);
            bt_operate_flash.setImageResource(R.drawable.platform_take_photo_flash_off);

        });
        // Changes only isFlashOn and the icon, and the camera flash stays OFF here. The light is
        // applied as TORCH at capture time by the shutter handler.
        bt_operate_flash.setOnClickListener(v -> {
            if (mCameraView != null) {
                if (isOpenFontCamera) {
                    showToast("前置摄像头没有闪光灯");
                    return;
                }
                //是否开启灯光 如果是 则是关闭
                mCameraView.setFlash(Flash.OFF);
                isFlashOn = !isFlashOn;
                if (!isFlashOn) {
                    bt_operate_flash.setImageResource(R.drawable.platform_take_photo_flash_off);
                } else {
                    bt_operate_flashlight.setImageResource(R.drawable
                        .platform_take_photo_flashlight_off_bottom);
                    bt_operate_flash.setImageResource(R.drawable.platform_take_photo_flash_on);
                }
            }

        });
        // Toggles a continuous torch directly, independent of isFlashOn. Turning it on also shows
        // the flash icon as on.
        bt_operate_flashlight.setOnClickListener(v -> {
            if (mCameraView.getFlash() == Flash.TORCH) {
                mCameraView.setFlash(Flash.OFF);
                bt_operate_flashlight.setImageResource(R.drawable
                    .platform_take_photo_flashlight_off_bottom);
            } else {
                mCameraView.setFlash(Flash.TORCH);
                bt_operate_flash.setImageResource(R.drawable.platform_take_photo_flash_on);
                bt_operate_flashlight.setImageResource(R.drawable
                    .platform_take_photo_flashlight_on_bottom);
            }

        });
        // Submit: saves the previewed image to a new file, then follows the watermark, compress
        // and upload chain.
        iv_submit.setOnClickListener(v -> {
            if (isSaving) {
                return;
            }
            isSaving = true;
            // A fresh .jpg path in the folder from getFolder(). An empty path counts as a failure
            // and clears isSaving so the user can retry.
            String filePath = FileUtils2.generatePath(this, getFolder(), ".jpg");
            if (TextUtils.isEmpty(filePath)) {
                showToast("保存图片失败");
                isSaving = false;
                return;
            }

            // The temporary capture file is deleted here. The save below is handed iv_preview
            // instead of this file.
            if (mChildThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(mPicPath, null);
            } else {
                FileUtils2.deleteFile(mPicPath);
            }
            // After 200 ms, uses the worker-thread save unless the MmkvStore key
            // "isOpenThreadSaveImage" is false (default true).
            MainHandlerUtil.getHandler().postDelayed(
                    () -> {
                        if (MmkvStore.getBoolean(TakePhotoToolActivity.this,
                                "isOpenThreadSaveImage", true)) {
                            handleImageInChildThread(filePath);
                        } else {
                            handleImage(filePath);
                        }
                    }, 200);
        });
        // Ignores taps while the camera is missing or already capturing, and unless the preview is
        // GL_SURFACE, which takePictureSnapshot is used with here.
        bt_take_photo.setOnClickListener(v -> {
            if (mCameraView == null
                    || mCameraView.isTakingPicture() || mCameraView.getPreview() != Preview.GL_SURFACE) {
                return;
            }

            // With flash on, the torch is lit and the snapshot waits 500 ms so the frame is taken
            // under light. Without flash it is posted with no delay.
            long delayMillis = 0;
            if (isFlashOn) {
                mCameraView.setFlash(Flash.TORCH);
                delayMillis = 500;
            }
            MainHandlerUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCameraView.takePictureSnapshot();
                }
            }, delayMillis);

        });
    }

    /**
     * Variant that runs on the UI thread, where CameraUtil.saveImage returns its outcome directly.
     * On success it either gets one location fix and then watermarks, or goes straight to
     * saveImageWithTags. On failure it shows a toast and clears isSaving.
     */
    private void handleImage(String filePath) {
        boolean isOk = CameraUtil.saveImage(TakePhotoToolActivity.this, filePath, iv_preview);
        if (isOk) {
            if (mNeedWaterMark) {

                LocationClient.getOneShotClient(TakePhotoToolActivity.this,
                        new LocationClient.LocationCallback() {
                            @Override
                            public void onLocationError() {
                                // The GPS provider state only decides which toast appears. The
                                // watermark is still made, with "--" as the distance and a
                                // placeholder address.
                                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                boolean enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                if (enabled) {
                                    showToast("定位失败");
                                } else {
                                    showToast("请打开GPS");
                                }
                                distance="--";
                                storeAddress="定位失败";
                                takeWater(filePath);
                            }

                            @Override
                            public void onLocationOK(String adCode, String city,
                                                     String district, String lat,
                                                     String lng) {
                                // The address comes from the static LocationClient.lastAddress,
                                // not from the callback arguments.
                                storeAddress = LocationClient.lastAddress;
                                int dis = 0;
                                try {
                                    // Shop coordinates come first, then the fix, and the result is
                                    // truncated to an int: 123.8 becomes "123". A null extra makes
                                    // Double.parseDouble throw NullPointerException, which lands
                                    // in the Exception branch and gives "--".
                                    dis = (int) LocationClient
                                            .linearDistance(
                                                    Double
                                                            .parseDouble(shopObtainLatitude),
                                                    Double
                                                            .parseDouble(shopObtainLongitude),
                                                    Double.parseDouble(lat),
                                                    Double.parseDouble(lng));
                                    distance = dis + "";
                                } catch (Exception e) {
                                    distance = "--";
                                } catch (Throwable t) {
                                    distance = "--";
                                    Logger2.e(t.toString());
                                }
                                takeWater(filePath);
                            }
                        })
                        .getLocation();
            } else {
                // No watermark, so only the original is compressed and uploaded. Here that starts
                // on the UI thread.
                saveImageWithTags(filePath, null);
            }

        } else {
            showToast("保存图片失败");
            isSaving = false;
        }
    }

    /**
     * Asynchronous variant: the save reports through a callback. Each branch stops if the activity
     * is finishing, and otherwise moves to the UI thread before starting the location lookup or
     * touching views. The location handling matches handleImage.
     */
    private void handleImageInChildThread(String filePath) {
        CameraUtil.saveImage(TakePhotoToolActivity.this, filePath, iv_preview, result -> {
            if (result) {
                if (TakePhotoToolActivity.this.isFinishing()) {
                    return;
                }
                TakePhotoToolActivity.this.runOnUiThread(() -> {
                    if (mNeedWaterMark) {
                        LocationClient.getOneShotClient(TakePhotoToolActivity.this,
                                new LocationClient.LocationCallback() {
                                    @Override
                                    public void onLocationError() {
                                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                        boolean enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                        if (enabled) {
                                            showToast("定位失败");
                                        } else {
                                            showToast("请打开GPS");
                                        }
                                        distance="--";
                                        storeAddress="定位失败";
                                        takeWater(filePath);
                                    }

                                    @Override
                                    public void onLocationOK(String adCode, String city,
                                                             String district, String lat,
                                                             String lng) {
                                        storeAddress = LocationClient.lastAddress;
                                        int dis = 0;
                                        try {
                                            dis = (int) LocationClient
                                                    .linearDistance(
                                                            Double
                                                                    .parseDouble(shopObtainLatitude),
                                                            Double
                                                                    .parseDouble(shopObtainLongitude),
                                                            Double.parseDouble(lat),
                                                            Double.parseDouble(lng));
                                            distance = dis + "";
                                        } catch (Exception e) {
                                            distance = "--";
                                        } catch (Throwable t) {
                                            distance = "--";
                                            Logger2.e(t.toString());
                                        }
                                        takeWater(filePath);

                                    }
                                })
                                .getLocation();
                    } else {
                        // Without a watermark, compression and upload start on the thread pool
                        // instead of the UI thread.
                        ThreadPoolManager.getInstance().execute(
                                () -> saveImageWithTags(filePath, null));
                    }
                });
            } else {
                // On failure, the toast and the isSaving reset happen on the UI thread, unless the
                // activity is finishing.
                if (TakePhotoToolActivity.this.isFinishing()) {
                    return;
                }
                TakePhotoToolActivity.this.runOnUiThread(() -> {
                    showToast("保存图片失败");
                    isSaving = false;
                });
            }
        });
    }

    /**
     * Finds the views and sets up the camera on the back lens. setLifecycleOwner lets CameraView
     * open and close the camera with this activity's lifecycle. Only picture results are handled
     * by the listener.
     */
    private void initView() {

        mCameraView = findViewById(R.id.camera);
        mCameraView.setFacing(Facing.BACK);
        mCameraView.setLifecycleOwner(this);
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // Snapshots that arrive during video recording are dropped.
                if (mCameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }

                // Turns off the torch lit for flash capture. A torch lit with the flashlight
                // button while isFlashOn is false stays on.
                if (isFlashOn) {
                    mCameraView.setFlash(Flash.OFF);
                }
                byte[] data = result.getData();
                savePicture(data);
            }
        });

        ll_camera_flip = findViewById(R.id.ll_camera_flip);

        ll_take_photo = findViewById(R.id.ll_take_photo);

        bt_operate_flash = findViewById(R.id.bt_operate_flash);
        bt_operate_flashlight = findViewById(R.id.bt_operate_flashlight);
        // The flash icon starts as on only if the camera already reports TORCH.
        switch (mCameraView.getFlash()) {
            case TORCH:
                bt_operate_flash.setImageResource(R.drawable.platform_take_photo_flash_on);
                break;
            default:
                bt_operate_flash.setImageResource(R.drawable.platform_take_photo_flash_off);
        }

        ll_preview = findViewById(R.id.ll_preview);
        iv_preview = findViewById(R.id.iv_preview);
        iv_submit = findViewById(R.id.iv_submit);

        bt_take_photo = findViewById(R.id.bt_take_photo);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the start extras, each with the default shown, before asking for permissions. Views
     * are bound only if all permissions are granted, and any denial closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_take_photo_tool_activity);
        Intent startIntent = getIntent();
        mNeedWaterMark = startIntent.getBooleanExtra("mNeedWaterMark", true);
        isCompressPhoto = startIntent.getBooleanExtra("isCompressPhoto", true);
        shopAddress = startIntent.getStringExtra("shopAddress");
        shopName = startIntent.getStringExtra("shopName");
        shopObtainLatitude = startIntent.getStringExtra("shopObtainLatitude");
        shopObtainLongitude = startIntent.getStringExtra("shopObtainLongitude");

        // Read once per screen, so changing the setting takes effect on the next launch.
        mChildThreadDelete = MmkvStore.getBoolean(TakePhotoToolActivity.this, "openChildDeleteFile",
                true);
        NavigationBarUtils.fitNavigationBarColor(this, R.color.platform_take_photo_th_color_white);
        PermissionBuilder
                .init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        initView();
                        bindListener();
                    } else {
                        finishTransparent();
                    }
                });
    }

    /**
     * Removes a pending savePicture task so it does not start after the screen is gone.
     */
    @Override
    protected void onDestroy() {

        ThreadPoolManager.getInstance().remove(mRunnable);
        super.onDestroy();
    }

    /**
     * The hardware back key always discards: it deletes any temporary capture and finishes with an
     * empty path, even while the preview is showing. The event still goes to super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!TextUtils.isEmpty(mPicPath)) {
                if (mChildThreadDelete) {
                    FileUtils2.deleteFileInWorkerThread(mPicPath, null);
                } else {
                    FileUtils2.deleteFile(mPicPath);
                }
            }
            mPicPath = "";
            finishWithIntentData(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, reapplied on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        int uiOpt = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(uiOpt);
    }

    /**
     * Does nothing for null data. Otherwise it queues a worker task that decodes the bytes for the
     * preview, shows it, and writes the raw bytes to a new .jpg in the "shop" folder, named by the
     * current time in milliseconds.
     */
    private void savePicture(byte[] data) {
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }
        try {
            // Reassigned on every capture, so onDestroy can only remove the latest task.
            mRunnable = () -> {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Logger2.e("bitmap: bitmap是否为null =" + (bitmap == null));
                // The preview is shown before the file is written, so submit can be tapped while
                // mPicPath still holds the path from before this capture.
                TakePhotoToolActivity.this.showPreviewImage(bitmap);
                mPicPath =
                    FileUtils2.generatePath(this, "shop", String.valueOf(System.currentTimeMillis()), ".jpg");
                ImageUtils.createFileWithByte(data, mPicPath);
                if (mPicPath != null && (isFinishing() || isDestroyed())) {
                    return;
                }
                // When the activity is still alive, the finished task removes itself from the
                // pool.
                ThreadPoolManager.getInstance().remove(mRunnable);
            };
            ThreadPoolManager.getInstance().execute(mRunnable);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(e.getMessage());
        }
    }

    /**
     * Distance text for the watermark: whole-number digits, or "--" when there is no fix or the
     * coordinates are bad.
     */
    private String distance;

    /**
     * Posts to the UI thread because savePicture calls this from a worker. It swaps the camera
     * controls for the preview and clears isSaving.
     */
    private void showPreviewImage(Bitmap b) {
        TakePhotoToolActivity.this.runOnUiThread(() -> {
            ll_preview.setVisibility(View.VISIBLE);
            ll_camera_flip.setVisibility(View.GONE);
            ll_take_photo.setVisibility(View.GONE);
            if (mCameraView != null) {
                mCameraView.setVisibility(View.GONE);
            }
            isSaving = false;
            iv_preview.setImageBitmap(b);
        });
    }

    /**
     * On a pool thread, builds the watermark view from the shop extras plus storeAddress and
     * distance, and composes it over the saved file. Both location callbacks set those two fields
     * before calling here. The watermarked file's path is passed on together with the original.
     */
    private void takeWater(String filePath) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                View view = PhotoUtil.createWaterView(TakePhotoToolActivity.this,
                        shopAddress, shopName, storeAddress, distance);
                String watermarkPath = PhotoUtil.composeBitmap
                        (TakePhotoToolActivity.this, view, filePath);
                saveImageWithTags(filePath,
                        watermarkPath);
            }
        });
    }

    private String path = "";
    /**
     * Written from both worker and UI threads, hence volatile. It holds the temporary capture
     * path, then the compressed path, then the upload result.
     */
    private volatile String mPicPath;
    private volatile String mPicPathWater;

    /**
     * With compression on, each file is compressed onto its own path, and each callback then
     * stores the result and starts its upload. The two uploads are independent and may finish in
     * either order. Without compression, the original's path is stored and both files are uploaded
     * as they are; mPicPathWater is set only when the watermark upload succeeds.
     */
    private void saveImageWithTags(final String filePath, final String watermarkPath) {
        if (isCompressPhoto) {
            ImageCompressor.compress(filePath, filePath,
                    (isSuccess, targetPath) -> {
                        Logger2.i("原图 = " + filePath);
                        Logger2.i("压缩后 = " + targetPath);
                        mPicPath = targetPath;
                        uploadImg(mPicPath, false);

                    });
            if (watermarkPath != null) {
                ImageCompressor.compress(watermarkPath, watermarkPath,
                        (isSuccess, targetPath) -> {
                            Logger2.i("原图 = " + watermarkPath);
                            Logger2.i("压缩后 = " + targetPath);
                            mPicPathWater = targetPath;
                            uploadImg(mPicPathWater, true);
                        });
            }

        } else {
            mPicPath = filePath;
            uploadImg(mPicPath, false);
            if (watermarkPath != null) {
                uploadImg(watermarkPath, true);
            }
        }

    }

    /**
     * Posts the service call to the UI thread. Both outcomes delete the local file and clear
     * isSaving. On success the returned string goes into the field chosen by isWater, and
     * finishing is attempted. On failure the returned string is shown as a toast and the screen
     * stays open.
     */
    private void uploadImg(String path, boolean isWater) {
        runOnUiThread(() -> THServiceManager.get(ITakePhotoService.class).uploadImg(this, path,
                (bool, s) -> {
                    if (bool) {
                        if (mChildThreadDelete) {
                            FileUtils2.deleteFileInWorkerThread(path, null);
                        } else {
                            FileUtils2.deleteFile(path);
                        }
                        isSaving = false;
                        if (isWater) {
                            mPicPathWater = s;
                        } else {
                            mPicPath = s;
                        }
                        finishWithIntentData(false);
                    } else {
                        isSaving = false;
                        showToast(s);
                        if (mChildThreadDelete) {
                            FileUtils2.deleteFileInWorkerThread(path, null);
                        } else {
                            FileUtils2.deleteFile(path);
                        }
                    }
                }));
    }

    /**
     * Folder for submitted images, separate from the "shop" folder used for temporary captures.
     */
    private String getFolder() {
        return "arrive";
    }
}

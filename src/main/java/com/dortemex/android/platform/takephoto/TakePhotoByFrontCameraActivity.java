/*
 * Runs a photo screen that previews the front camera, or the back one when no front camera exists,
 * and captures one photo per accepted tap. The captured JPEG bytes are written to a generated file
 * on a pool thread, optionally compressed in place, then shown in a preview panel on the main
 * thread. The shared path field links capture with retake, back and submit: retake and back delete
 * that file, and submit returns it. The camera view is started only once both camera and
 * read-storage permissions are held, either in onStart or after the permission result arrives.
 */
package com.dortemex.android.platform.takephoto;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.camera.CameraUtils;
import com.camerakit.CameraKitView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.takephoto.base.BasePhotoActivity;
import app.image.compress.ImageCompressor;
import app.permission2.PermissionResultListener;
import logging.Logger2;
import permission.PermissionBuilder;
import permission.PermissionRequester;

public class TakePhotoByFrontCameraActivity extends BasePhotoActivity implements View.OnClickListener {
    /**
     * Time of the last accepted capture tap, used to debounce; starting at 0 lets the first tap
     * through.
     */
    private long             lastClickTime = 0;
    private PermissionBuilder           mPermissionUtil;
    private CameraKitView mCameraView;
    private FrameLayout   fl_preview;
    private ImageView     iv_preview;
    private ImageButton   bt_take_photo;
    private String        path;
    /**
     * Kept current by the camera listener; a capture tap starts the camera first when this is
     * false.
     */
    private boolean isCameraOpen;

    /**
     * Chooses whether captured files are deleted on a worker thread or on the calling thread.
     */
    boolean mChildThreadDelete;

    /**
     * These defaults apply when there is no intent or the extras are absent.
     */
    private boolean saveResourceToLibrary = true;
    private boolean needCompressResource = false;

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        setContentView(R.layout.platform_take_photo_activity_take_photo_by_front_camera);

        mPermissionUtil = PermissionBuilder.with(this);
        // A missing key reads as true, so deletion goes to a worker thread unless the stored
        // setting is false.
        mChildThreadDelete = MmkvStore.getBoolean(this, "openChildDeleteFile", true);

        Intent intent = getIntent();
        if (intent != null) {
            saveResourceToLibrary = intent.getBooleanExtra("save_resource", true);
            needCompressResource = intent.getBooleanExtra("need_compress_resource", false);
        }
        mCameraView = findViewById(R.id.camera);
        fl_preview = findViewById(R.id.fl_preview);
        iv_preview = findViewById(R.id.iv_preview);
        ImageView bt_cancel = findViewById(R.id.bt_cancel);
        ImageView iv_submit = findViewById(R.id.iv_submit);
        bt_take_photo = findViewById(R.id.bt_take_photo);

        bt_cancel.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
        findViewById(R.id.bt_take_photo).setOnClickListener(this);

        // 0: back camera, 1: front camera
        if (CameraUtils.cannotFindFrontCamera(this))
            mCameraView.setFacing(0);
        else
            mCameraView.setFacing(1);

        // Tracks open and close events so onClick knows whether captureImage needs a prior
        // onStart.
        mCameraView.setCameraListener(new CameraKitView.CameraListener() {
            @Override
            public void onClosed() {
                isCameraOpen = false;
            }

            @Override
            public void onOpened() {
                isCameraOpen = true;
            }
        });

        // Cancelling the request closes the screen; a grant needs no work here because
        // onRequestPermissionsResult and onStart start the camera.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onUserCancelPermission(String... permission) {
                finishTransparent();
            }

            @Override
            public void onHasPermission() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared so that UI runnables posted after a capture skip the camera view through their
        // null checks.
        mCameraView = null;
        super.onDestroy();
    }

    //按返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back discards the photo taken on this screen, if any, before closing; the event still
        // goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(path)) {
                if (mChildThreadDelete) FileUtils2.deleteFileInWorkerThread(path, null);
                else FileUtils2.deleteFile(path);
            }
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Forwards the activity lifecycle to the camera view so it can release and reacquire the
        // camera.
        mCameraView.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the camera only if both permissions are held once the system dialog answers; a
        // partial grant leaves it stopped.
        if (null != mPermissionUtil && mPermissionUtil.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            mCameraView.onStart();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        mCameraView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Covers a return to the screen when permissions were already granted earlier, since no
        // new permission result arrives then.
        if (null != mPermissionUtil && mPermissionUtil.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            mCameraView.onStart();
        }
    }

    @Override
    protected void onStop() {
        mCameraView.onStop();
        super.onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Retake: hides the preview, brings back the camera and shutter, and deletes the current
        // photo file.
        if (id == R.id.bt_cancel) {
            fl_preview.setVisibility(View.GONE);
            bt_take_photo.setVisibility(View.VISIBLE);
            mCameraView.setVisibility(View.VISIBLE);
            if (mChildThreadDelete) FileUtils2.deleteFileInWorkerThread(path, null);
            else FileUtils2.deleteFile(path);

        } else if (id == R.id.iv_submit) {
            //把文件插入到系统图库
            if (saveResourceToLibrary) {
                // The file is added to the system gallery only when the caller left save_resource
                // true.
                FileUtils2.insertIntoAlbum(this, path);
            }
            Intent intent = new Intent();
            // The caller receives the file path as img, together with the save flag so it knows
            // whether the gallery got a copy.
            intent.putExtra("img", path);
            intent.putExtra("save_resource", saveResourceToLibrary);
            setResult(RESULT_OK, intent);
            finishTransparent();
        } else if (id == R.id.bt_take_photo) {
            // Taps within 1500 ms of the last accepted tap are ignored: taps at 1000 and 2400 ms
            // differ by 1400, so the second is dropped. A dropped tap does not move lastClickTime,
            // so the window counts from the accepted tap; it is still tracked before returning.
            if (System.currentTimeMillis() - lastClickTime <= 1500) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (!isCameraOpen) {
                mCameraView.onStart();
            }

            try {
                // captureImage hands back the encoded bytes; the path for this shot is built from
                // a fixed folder name and the current milliseconds.
                mCameraView.captureImage((view, bytes) -> {
                    String localOrderImage = "employee";
                    // The assignment to path happens inside the format call, so the field is set
                    // and logged in one step.
                    Logger2.e(String.format("path = %s", path = FileUtils2.generatePath(this, localOrderImage,
                            "" + System.currentTimeMillis(), ".jpg")));
                    try {
                        // File writing and compression run on the pool thread; every view change
                        // is posted back with runOnUiThread.
                        ThreadPoolManager.getInstance().execute(()->{
                            ImageUtils.createFileWithByte(bytes, path);// 保存图片到sdcard
                            if (needCompressResource) {
                                // The compressed output overwrites the source path, so the preview
                                // loads the same path whether or not compression succeeded.
                                ImageCompressor.compress(path, path, (isCompressed, outputPath) -> runOnUiThread(() -> {
                                    fl_preview.setVisibility(View.VISIBLE);
                                    bt_take_photo.setVisibility(View.GONE);
                                    // The activity may already be destroyed when this runs, which
                                    // leaves mCameraView null.
                                    if (null != mCameraView) {
                                        mCameraView.setVisibility(View.GONE);
                                    }
                                    ImageLoader.getInstance(this)
                                            .url(path)
                                            .placeHolder(0)
                                            .into(iv_preview);
                                }));

                            } else {
                                // Without compression the preview is shown as soon as the bytes
                                // are on disk.
                                runOnUiThread(() -> {
                                    fl_preview.setVisibility(View.VISIBLE);
                                    bt_take_photo.setVisibility(View.GONE);
                                    if (null != mCameraView) {
                                        mCameraView.setVisibility(View.GONE);
                                    }
                                    ImageLoader.getInstance(this)
                                            .url(path)
                                            .placeHolder(0)
                                            .into(iv_preview);
                                });
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reports every click that was not debounced to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] perms) {
        super.permissionAllowed(requestCode, perms);
    }

    @Override
    protected void permissionDenied(int requestCode, String[] perms) {
        super.permissionDenied(requestCode, perms);
        // Any denied permission closes the screen.
        finishTransparent();
    }

}

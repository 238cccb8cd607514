/*
 * Shows a back-camera preview, takes a snapshot, writes it to a generated .jpg on a worker thread,
 * then shows that file in a preview layer. From there the user can discard it, which deletes the
 * file and brings the camera back, or submit it. Submitting adds the file to the album and returns
 * its path in the "img" extra with RESULT_OK. A photo picked from the album through PhotoUtil is
 * returned the same way. The capture task sets the shared field path, and the cancel, submit and
 * back-key handlers read it; the camera opens only once camera and storage permission is granted.
 */
package com.dortemex.android.platform.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Preview;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.takephoto.base.BasePhotoActivity;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;

import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

public class TakePhotoVerticalActivity extends BasePhotoActivity {
    private CameraView mCameraView;
    /**
     * Set by the capture task on a worker thread and stays null until the first capture is
     * written; the cancel button does not reset it.
     */
    private String path;
    private PhotoUtil mPhotoUtil;
    /**
     * Read once in onCreate from the MmkvStore key "openChildDeleteFile", defaulting to true; it
     * chooses worker-thread or inline deletion for both the cancel button and the back key.
     */
    boolean mChildThreadDelete;
    /**
     * Holds only the latest capture task so that onDestroy can pass it to
     * ThreadPoolManager.remove.
     */
    private Runnable mRunnable;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            // Only a successful album result is forwarded. mPhotoUtil exists only after
            // the album button has been tapped.
            if (requestCode == PhotoUtil.REQUEST_PICK_PHOTO && mPhotoUtil!=null){
                mPhotoUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        setContentView(R.layout.platform_take_photo_activity_take_photo_vertical_camera);
        mCameraView = findViewById(R.id.camera);
        // Binding the view to this activity's lifecycle lets the camera library open and close the
        // camera with the activity's resume and pause.
        mCameraView.setLifecycleOwner(this);
        mCameraView.setFacing(Facing.BACK);

        FrameLayout fl_preview = findViewById(R.id.fl_preview);
        ImageView iv_preview = findViewById(R.id.iv_preview);
        ImageView btCancel = findViewById(R.id.bt_cancel);
        ImageView bt_submit = findViewById(R.id.iv_submit);
        QMUIRoundButton rbPicture = findViewById(R.id.qrb_pick_photo);
        ImageButton bt_take_photo = findViewById(R.id.bt_take_photo);
        mChildThreadDelete = MmkvStore.getBoolean(this, "openChildDeleteFile", true);

        // Leaves the preview and shows the live camera again, then deletes the file just captured.
        btCancel.setOnClickListener(view -> {
            fl_preview.setVisibility(View.GONE);
            bt_take_photo.setVisibility(View.VISIBLE);
            mCameraView.setVisibility(View.VISIBLE);
            if (mChildThreadDelete){
                FileUtils2.deleteFileInWorkerThread(path, null);
            }else {
                FileUtils2.deleteFile(path);
            }
        });
        // Copies the capture into the device album first, then returns the same local path to the
        // caller.
        bt_submit.setOnClickListener(view -> {
            FileUtils2.insertIntoAlbum(this, path);
            Intent intent = new Intent();
            intent.putExtra("img", path);
            setResult(Activity.RESULT_OK, intent);
            finishTransparent();
        });
        rbPicture.setVisibility(View.VISIBLE);
        rbPicture.setOnClickListener(view -> {
            // The picker helper is built on the first tap and reused; every tap opens the album.
            if (mPhotoUtil == null) {
                mPhotoUtil = new PhotoUtil(this, "order");
                mPhotoUtil.setEditType(1);
                // An album pick ends the activity exactly as a submitted camera shot does; the
                // cancel argument is not consulted.
                mPhotoUtil.setTakePhotoCallBack((path, cancel) -> {
                    Intent intent = new Intent();
                    intent.putExtra("img", path);
                    setResult(Activity.RESULT_OK, intent);
                    finishTransparent();
                });
                mPhotoUtil.setNeedWaterTime(false);
            }
            mPhotoUtil.pickPhoto();
        });
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull final PictureResult result) {
                super.onPictureTaken(result);
                // A result that arrives while video is recording is dropped without writing any
                // file.
                if (mCameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                try {
                    // Building the path and writing the bytes run off the main thread; the file
                    // name is the current time in milliseconds plus ".jpg".
                    mRunnable = () -> {
                        path = FileUtils2.generatePath(TakePhotoVerticalActivity.this, "order", String.valueOf(System.currentTimeMillis())
                                , ".jpg");
                        Logger2.e(String.format("path = %s", path));
                        ImageUtils.createFileWithByte(result.getData(), path);
                        // The UI switch goes back to the main thread and is skipped if the
                        // activity finished or was destroyed while the file was being written;
                        // mCameraView is null-checked because onDestroy clears it.
                        runOnUiThread(()->{
                            if (!isFinishing() && !isDestroyed()){
                                fl_preview.setVisibility(View.VISIBLE);
                                bt_take_photo.setVisibility(View.GONE);
                                if (mCameraView != null){
                                    mCameraView.setVisibility(View.GONE);
                                }
                                ImageLoader.getInstance(TakePhotoVerticalActivity.this).url(path).placeHolder(0).into(iv_preview);
                            }
                        });
                    };
                    ThreadPoolManager.getInstance().execute(mRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.bt_take_photo).setOnClickListener(v->{
            // A tap does nothing while a picture is already being taken or unless the preview is
            // GL_SURFACE, which takePictureSnapshot needs.
            if (mCameraView != null && !mCameraView.isTakingPicture() && mCameraView.getPreview() == Preview.GL_SURFACE) {
                // A zero delay still defers the snapshot to a later pass of the main looper
                // instead of running it inside the click.
                MainHandlerUtil.getHandler().postDelayed(()->mCameraView.takePictureSnapshot(),0);
            }
        });
        // Declining permission ends the screen; granting it opens the camera.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                // The isOpened check stops a second open when permissionAllowed also runs for the
                // same grant.
                if (mCameraView != null && !mCameraView.isOpened()){
                    mCameraView.open();
                }
            }

            @Override
            public void onUserCancelPermission(String... notPermissions) {
                finishTransparent();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so that a pending UI callback finds null and leaves the
        // view alone.
        mCameraView = null;
        ThreadPoolManager.getInstance().remove(mRunnable);
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any captured but unsubmitted file is deleted on back press; an empty path means nothing
        // was captured, so nothing is deleted.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(path)) {
                if (mChildThreadDelete){
                    FileUtils2.deleteFileInWorkerThread(path, null);
                }else {
                    FileUtils2.deleteFile(path);
                }
            }
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);
        // A second route to opening the camera, reached through the base class's permission-result
        // callback.
        if (mCameraView != null && !mCameraView.isOpened()){
            mCameraView.open();
        }
    }
}

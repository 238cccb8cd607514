/*
 * A full-screen camera screen that takes one photo from the back camera or the album and returns
 * its path to the caller through setResult. When needAiCheck is set, the photo is first uploaded
 * and its URL checked by AiCheckUploadCallback and AiCheckResponseCallback. Those classes call
 * back into the package-level fields and methods here, such as aiCheckCount, showAiCheckDialog and
 * returnResult. Camera captures are written to disk on a thread pool and passed back to the UI
 * thread. Cancel and back delete the captured file and close the screen.
 */
package com.dortemex.android.business.order.insurance;

import logging.Logger2;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Preview;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.router.RouterNavigator;
import com.dortemex.android.business.base.toolkit.TitleBarViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.uikit.color.ColorThemeManager;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.loading.LoadingDialog;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.takephoto.base.BasePhotoActivity;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

@Route(path = "/order/insuranceTakePhoto")
public class InsuranceTakePhotoActivity extends BasePhotoActivity {

    private static final String TITLE_EXTRA = "title";
    private static final String HINT_EXTRA = "hint";
    private static final String AI_CHECK_MAX_COUNT_EXTRA = "aiCheckMaxCount";
    private static final String BIZ_ID_LIST_EXTRA = "bizIdList";
    private static final String SCENE_CODE_EXTRA = "sceneCode";
    private static final String NEED_AI_CHECK_EXTRA = "needAICheck";

    private CameraView cameraView;
    private TextView titleTextView;
    private TextView hintTextView;
    private TextView cancelTextView;
    private TextView albumTextView;
    /**
     * Only camera captures set this, and the latest one is the file that discardPhoto deletes.
     */
    String photoPath;
    /**
     * Counts AI check replies across retakes on this screen; nothing here resets it while the
     * screen is open.
     */
    int aiCheckCount = 0;
    /**
     * Holds the latest verdict; it is false after a rejection and is sent unchanged if the user
     * chooses to continue.
     */
    boolean aiCheckResult;
    // When set, a discarded photo is deleted on a worker thread
    private boolean deleteFileAfterUse;
    /**
     * When the extra is missing this is 0, which makes the very first rejection final.
     */
    int aiCheckMaxCount;
    String sceneCode;
    JSONArray bizIdList;
    boolean needAiCheck;
    private String hint;
    private LoadingDialog loadingDialog;
    private PhotoUtil photoUtil;
    /**
     * Kept so that onDestroy can ask the pool to drop a save that has not run yet.
     */
    Runnable saveTask;

    /**
     * Cancel and back use this: it removes the latest captured file, if there is one, then closes
     * without setting a result here.
     */
    private void discardPhoto() {
        if (!TextUtils.isEmpty(photoPath)) {
            if (deleteFileAfterUse) {
                FileUtils2.deleteFileInWorkerThread(photoPath, null);
            } else {
                FileUtils2.deleteFile(photoPath);
            }
        }
        finishTransparent();
    }

    /**
     * Result for the path without a check: only the image path, under "img".
     */
    void returnPhoto(String imagePath) {
        Intent data = new Intent();
        data.putExtra("img", imagePath);
        setResult(RESULT_OK, data);
        finishTransparent();
    }

    void uploadAndReturn(String imagePath) {
        uploadImage(imagePath, new AiCheckUploadCallback(this, imagePath));
    }

    /**
     * Clearing the field makes the next loading() call build a new dialog.
     */
    private void hideLoadingDialog() {
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * bizIdList is passed as its JSON string and parsed back in readIntentArgs; when it is null
     * the extra is left out.
     */
    public static void start(Activity activity, String title, String hint, boolean needAICheck, int aiCheckMaxCount, String sceneCode, JSONArray bizIdList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_EXTRA, title);
        bundle.putString(HINT_EXTRA, hint);
        bundle.putInt(AI_CHECK_MAX_COUNT_EXTRA, aiCheckMaxCount);
        if (ObjectUtil.checkNotNull(bizIdList)) {
            bundle.putString(BIZ_ID_LIST_EXTRA, bizIdList.toString());
        }
        bundle.putString(SCENE_CODE_EXTRA, sceneCode);
        bundle.putBoolean(NEED_AI_CHECK_EXTRA, needAICheck);
        RouterNavigator.goActivityByRouterWithBundle(activity, "/order/insuranceTakePhoto", bundle, requestCode);
    }

    /**
     * Posted to the UI thread so the upload listener can call it from any thread.
     */
    public void dismissLoading() {
        runOnUiThread(this::hideLoadingDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only a successful result for request code 8002, and only once the album picker
        // exists; that picker was given handlePhotoResult as its callback.
        if (resultCode == RESULT_OK && requestCode == 8002 && photoUtil != null) {
            photoUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void loading(boolean canDismiss) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A call while the dialog is already showing is ignored, so repeated calls don't stack
        // dialogs.
        if (isFinishing() || loadingDialog.isShowing()) {
            return;
        }
        Window window = loadingDialog.getWindow();
        if (window != null && window.getAttributes() != null) {
            // A dim amount of zero keeps the camera preview undimmed behind the spinner.
            window.getAttributes().dimAmount = 0f;
        }
        loadingDialog.setCancelable(canDismiss);
        loadingDialog.show();
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        discardPhoto();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void takeSnapshot() {
        cameraView.takePictureSnapshot();
    }

    @SensorsDataInstrumented
    private void onTakePhotoClick(View v) {
        // CameraView takes snapshots only with the GL surface preview. With no view, a picture
        // already in progress or another preview type, the tap only records the click.
        if (cameraView != null && !cameraView.isTakingPicture() && cameraView.getPreview() == Preview.GL_SURFACE) {
            // Posting with no delay runs the snapshot on a later main-loop pass, after the click
            // handling has returned.
            MainHandlerUtil.getHandler().postDelayed(this::takeSnapshot, 0L);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Album picks use the same choice between checking and returning as camera captures do.
     */
    private void handlePhotoResult(String imagePath, boolean needResize) {
        if (needAiCheck) {
            uploadAndReturn(imagePath);
        } else {
            returnPhoto(imagePath);
        }
    }

    @SensorsDataInstrumented
    private void onAlbumClick(View v) {
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "order");
            photoUtil.setEditType(1);
            photoUtil.setTakePhotoCallBack(this::handlePhotoResult);
            photoUtil.setNeedWaterTime(false);
        }
        photoUtil.pickPhoto();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Choice on the final attempt: returns the photo with the current verdict, which is false
     * after a rejection, and the attempt count.
     */
    private void onContinueSubmit(String imagePath, THDialogContract dialog, THDialogButtonModel button) {
        returnResult(imagePath, aiCheckResult, aiCheckCount);
        dialog.dismiss();
    }

    private static void dismissDialog(THDialogContract dialog, THDialogButtonModel button) {
        dialog.dismiss();
    }

    /**
     * Removes CR and LF characters wherever they appear, so "a\r\nb" becomes "ab"; strings without
     * them come back unchanged.
     */
    private static String stripLineBreaks(String str) {
        if (str == null) {
            return null;
        }
        int lineFeed = str.indexOf('\n');
        int carriageReturn = str.indexOf('\r');
        if (lineFeed >= 0 || carriageReturn >= 0) {
            str = str.replace("\r\n", "").replace("\r", "").replace("\n", "");
        }
        return str;
    }

    /**
     * Result for the checked path: "aiCheckResult" and "aiCheckCount" travel alongside "img".
     */
    void returnResult(String imagePath, boolean aiCheckResult, int aiCheckCount) {
        Intent data = new Intent();
        data.putExtra("img", imagePath);
        data.putExtra("aiCheckResult", aiCheckResult);
        data.putExtra("aiCheckCount", aiCheckCount);
        setResult(RESULT_OK, data);
        finishTransparent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_take_photo);
        // The views must exist before readIntentArgs fills the labels and setupCamera uses
        // cameraView. The permission request comes last because a grant opens the camera.
        initViews();
        readIntentArgs();
        setupCamera();
        bindClickListeners();
        requestCameraPermission();
    }

    private void setupCamera() {
        // Binding the view to this activity's lifecycle lets CameraView follow it on its own.
        cameraView.setLifecycleOwner(this);
        cameraView.setFacing(Facing.BACK);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // A picture taken while video is recording is dropped without being saved.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("拍照时正在录像中");
                    return;
                }
                try {
                    // The disk write runs off the main thread, and the task is kept in saveTask
                    // for onDestroy.
                    saveTask = () -> savePicture(result);
                    ThreadPoolManager.getInstance().execute(saveTask);
                } catch (Exception e) {
                    Logger2.e("拍照失败: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            private void savePicture(PictureResult result) {
                // The name is the millisecond timestamp. Each capture overwrites photoPath, while
                // the local path keeps this capture's own file.
                String path = FileUtils2.generatePath(InsuranceTakePhotoActivity.this, "order", String.valueOf(System.currentTimeMillis()), ".jpg");
                photoPath = path;
                Logger2.e(String.format("保存照片路径 = %s", path));
                ImageUtils.createFileWithByte(result.getData(), path);
                runOnUiThread(() -> handleSavedPicture(path));
            }

            private void handleSavedPicture(String path) {
                // The save can finish after the user has left; then the file stays on disk and
                // nothing is returned.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The photo is added to the gallery before it is uploaded or returned.
                FileUtils2.insertIntoAlbum(InsuranceTakePhotoActivity.this, path);
                if (needAiCheck) {
                    uploadAndReturn(path);
                } else {
                    returnPhoto(path);
                }
            }
        });
    }

    private void bindClickListeners() {
        cancelTextView.setOnClickListener(this::onCancelClick);
        findViewById(R.id.bt_take_photo).setOnClickListener(this::onTakePhotoClick);
        albumTextView.setOnClickListener(this::onAlbumClick);
    }

    @Override
    protected void onDestroy() {
        // Setting the view to null makes the null checks in the permission callbacks skip opening
        // a camera after destruction.
        cameraView = null;
        ThreadPoolManager.getInstance().remove(saveTask);
        super.onDestroy();
    }

    @Override
    protected void permissionAllowed(int code, String[] permissions) {
        super.permissionAllowed(code, permissions);
        // Uses the same guarded open as requestCameraPermission, so a second report of the grant
        // does nothing once the camera is open.
        if (cameraView != null && !cameraView.isOpened()) {
            cameraView.open();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that it always deletes the capture, the same as cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            discardPhoto();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readIntentArgs() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String title = intent.getStringExtra(TITLE_EXTRA);
        hint = stripLineBreaks(intent.getStringExtra(HINT_EXTRA));
        aiCheckMaxCount = intent.getIntExtra(AI_CHECK_MAX_COUNT_EXTRA, 0);
        String bizIdStr = intent.getStringExtra(BIZ_ID_LIST_EXTRA);
        if (ObjectUtil.checkNotNull(bizIdStr)) {
            bizIdList = JSON.parseArray(bizIdStr);
        }
        sceneCode = intent.getStringExtra(SCENE_CODE_EXTRA);
        needAiCheck = intent.getBooleanExtra(NEED_AI_CHECK_EXTRA, false);
        // The title extra is appended to a fixed prefix; without it the prefix is shown alone.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText("请拍摄" + title);
        } else {
            titleTextView.setText("请拍摄");
        }
        // Without a hint the layout's own text stays in place.
        if (!TextUtils.isEmpty(hint)) {
            hintTextView.setText(hint);
        }
    }

    /**
     * Called after each rejection. A dialog that is not final has only the button that dismisses
     * it, which leaves the camera open for another shot. With isFinal, an extra first button lets
     * the user submit this imagePath anyway.
     */
    void showAiCheckDialog(String title, String content, boolean isFinal, String imagePath) {
        if (ObjectUtil.checkNull(title)) {
            title = "识别失败";
        }
        if (ObjectUtil.checkNull(content)) {
            content = "请根据要求重新拍照";
        }
        List<THDialogButtonModel> buttons = new ArrayList<>();
        if (isFinal) {
            buttons.add(new THDialogButtonModel("继续提交", (dialog, button) -> onContinueSubmit(imagePath, dialog, button)));
        }
        buttons.add(new THDialogButtonModel("重拍", (dialog, button) -> dismissDialog(dialog, button)));
        THDialogBuilder dialog = new THDialogBuilder();
        int color = ColorThemeManager.getInstance().getRed500();
        // Back and outside taps can't cancel the dialog, so the user has to pick a button.
        dialog.setTitleText(title).setTitleColor(color).setIconColor(color)
                .setIconText(getResources().getString(R.string.uikit_icon_mianxing_bangzhu))
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setContentTextGravity(Gravity.LEFT).setContentLongText(content)
                .setButtonList(buttons).show(this);
    }

    /**
     * Shows a spinner the user can't dismiss until the upload reports back. Both outcomes hide it,
     * then pass the URL, or null on failure, to the callback.
     */
    private void uploadImage(String path, IDispatchOneResultCallback<String> callback) {
        loading(false);
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long progress, long total) {
            }

            @Override
            public void failed(String message) {
                dismissLoading();
                // The failure message appears as a toast; the check chain then receives null and
                // stops.
                showToast(message);
                if (callback != null) {
                    callback.callback(null);
                }
            }

            @Override
            public void success(UploadResultResponse response) {
                dismissLoading();
                String url = response.getUrl();
                if (callback != null) {
                    callback.callback(url);
                }
            }
        }, UploadConfig.Type.IMG, null, "", true);
    }

    private void initTitleBar() {
        TitleBarViewHolder titleBarComp = new TitleBarViewHolder(findViewById(R.id.view_aitp_status_bar));
        TitleBarHelper.setTitleBarColor(this, titleBarComp.titleBarView, R.color.black100, false);
        TitleBarHelper.setStatusBarTextColor(this, true);
        // The title bar's back and right buttons are hidden, so the user leaves through cancel or
        // the back key.
        titleBarComp.rightView.setVisibility(View.GONE);
        titleBarComp.backView.setVisibility(View.GONE);
    }

    private void requestCameraPermission() {
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                if (cameraView != null && !cameraView.isOpened()) {
                    cameraView.open();
                }
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                // Refusing camera or storage permission closes the screen.
                finishTransparent();
            }
        });
    }

    private void initViews() {
        initTitleBar();
        cameraView = findViewById(R.id.camera);
        titleTextView = findViewById(R.id.tv_title);
        hintTextView = findViewById(R.id.tv_hint);
        cancelTextView = findViewById(R.id.tv_cancel);
        albumTextView = findViewById(R.id.tv_album);
        // Read on every create; it defaults to true when the key is unset.
        deleteFileAfterUse = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
    }
}

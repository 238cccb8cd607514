/*
 * Answers page file-chooser requests with a photo from the camera or the gallery.
 * onShowFileChooser keeps the page's callback and the hosting CommonEWActivity, then on the UI
 * thread either goes straight to the camera permission flow (capture requested) or shows a dialog
 * whose buttons lead to camera, gallery or cancel. Both pickers start with startActivityForResult
 * under the two request codes. A refusal, a cancel or a camera error passes null to the callback
 * and clears it.
 */
package com.dortemex.android.business.web.main.ew;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import cn.DorteMex.bridge.container.CommonWebChromeClient;
import cn.DorteMex.bridge.jsbridge.JsBridge;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.platform.dialog.SelectPicDialog;

import java.io.File;

import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

/**
 * 处理 h5 的文件选择：拍照或从相册选取
 */
public class EwFileChooserClient extends CommonWebChromeClient {

    /**
     * Passed to startActivityForResult so the result handling in the hosting activity can tell a
     * gallery pick from a camera shot.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 7001;
    public static final int REQUEST_CODE_CAPTURE_IMAGE = 7002;

    /**
     * Set in onShowFileChooser from the WebView's base context; until then it is null and the
     * methods that start activities return early.
     */
    private CommonEWActivity commonActivity;
    private ValueCallback<Uri[]> fileChooserCallback;
    private String cameraFilePath;
    private SelectPicDialog selectPicDialog;

    public EwFileChooserClient(JsBridge jsbHelper) {
        super(jsbHelper);
    }

    private void openGallery() {
        if (commonActivity == null) return;
        Intent picIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        commonActivity.startActivityForResult(picIntent, REQUEST_CODE_PICK_IMAGE);
    }

    private void showFileChooserDialog(WebChromeClient.FileChooserParams fileChooserParams) {
        // Capture-enabled requests skip the choice dialog entirely.
        if (fileChooserParams.isCaptureEnabled()) {
            requestCameraPermission();
            return;
        }
        // Built once per client and reused for later requests, with clickListener handling its
        // buttons.
        if (selectPicDialog == null) {
            selectPicDialog = new SelectPicDialog(commonActivity, R.style.AlertDialogStyle, false, true, clickListener);
        }
        selectPicDialog.setDialogTitle("");
        selectPicDialog.show();
    }

    /**
     * Installed as the activity's permission callback: a grant opens the camera, a refusal ends
     * the pending request with null.
     */
    private void onCameraPermissionResult(boolean isAllow) {
        if (isAllow) {
            openCamera();
        } else {
            resetHtmlForFileChoose();
        }
    }

    private void openCamera() {
        try {
            if (commonActivity == null) return;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File externalFileDir = commonActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (externalFileDir == null) return;
            File photoFileDir = new File(externalFileDir.getAbsolutePath() + File.separator + "browser-photos");
            photoFileDir.mkdirs();
            // Named by the current time in milliseconds, giving a path like <external pictures
            // dir>/browser-photos/<millis>.jpg; mkdirs above ensures the folder exists.
            cameraFilePath = photoFileDir.getAbsolutePath() + File.separator +
                    System.currentTimeMillis() + ".jpg";
            // FileUtils2 turns the path into the Uri the camera app writes to through
            // EXTRA_OUTPUT, and the flag grants that app read access to it.
            Uri uri = FileUtils2.getFileUri(commonActivity, cameraFilePath);
            takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            commonActivity.startActivityForResult(takePictureIntent, REQUEST_CODE_CAPTURE_IMAGE);
        } catch (Exception e) {
            // A failure while preparing the intent ends the request with null so the page does not
            // wait forever.
            e.printStackTrace();
            resetHtmlForFileChoose();
        }
    }

    private void requestCameraPermission() {
        if (commonActivity == null) return;
        // The result can arrive two ways: this listener opens the camera or resets, and the
        // activity callback set below routes a result through onCameraPermissionResult.
        PermissionRequester.requestCameraStorage(commonActivity, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                resetHtmlForFileChoose();
            }
        });
        commonActivity.setPermissionCallback(isAllow -> onCameraPermissionResult(isAllow));
    }

    public String getCameraFilePath() {
        return cameraFilePath;
    }

    public ValueCallback<Uri[]> getValueCallback() {
        return fileChooserCallback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored before the context checks so the reset below can still answer the page when no
        // suitable activity is found.
        this.fileChooserCallback = filePathCallback;
        Context context = webView.getContext();
        // Expects the WebView's context to be a MutableContextWrapper; if its base context is not
        // a CommonEWActivity, the request ends with null at once.
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (!(baseContext instanceof CommonEWActivity)) {
            resetHtmlForFileChoose();
            return true;
        }
        commonActivity = (CommonEWActivity) baseContext;
        commonActivity.runOnUiThread(() -> showFileChooserDialog(fileChooserParams));
        return true;
    }

    /**
     * 重置之前走的待返回结果的这个过程
     * 传null走html的error事件
     */
    public void resetHtmlForFileChoose() {
        resetHtmlForFileChoose(true);
    }

    /**
     * 重置之前走的待返回结果的这个过程
     * 传null走html的error事件
     */
    public void resetHtmlForFileChoose(boolean reqTag) {
        // With reqTag false the callback is dropped without being invoked; afterward the callback
        // is null, so a repeated call does nothing.
        if (fileChooserCallback != null) {
            if (reqTag) fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(final View view) {
            if (selectPicDialog != null && selectPicDialog.isShowing()) {
                selectPicDialog.dismiss();
            }
            int id = view.getId();
            if (id == R.id.btn_take_photo) {
                requestCameraPermission();
            } else if (id == R.id.btn_pick_photo) {
                openGallery();
            } else if (id == R.id.btn_cancel) {
                resetHtmlForFileChoose();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

}

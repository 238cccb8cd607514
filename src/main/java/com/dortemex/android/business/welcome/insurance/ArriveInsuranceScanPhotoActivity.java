/*
 * Shows a captured insurance photo full screen, then checks the car plate in it against the plate
 * passed in before it returns the photo path to the caller. initView reads the extras, shows a
 * loading dialog that can't be cancelled, and starts compression. The compression callback either
 * returns the photo at once or hands the compressed file to recognizePlate, whose answer arrives
 * in onPlateRecognized. A match returns the path after a toast. An empty or different plate asks
 * the user to confirm: each confirm returns the path with RESULT_OK, and each cancel finishes with
 * no result set.
 */
package com.dortemex.android.business.welcome.insurance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.dialog.THDialogHelper;
import app.image.compress.ImageCompressor;
import logging.Logger2;

import java.io.File;

public class ArriveInsuranceScanPhotoActivity extends TuhuShopBaseActivity {
    /**
     * Set only when compression succeeds; onPlateRecognized deletes the file it names.
     */
    private String compressedPath;
    private String photoPath;
    /**
     * Created once in initView and dismissed on each outcome path and in onDestroy.
     */
    private Dialog checkingDialog;
    /**
     * Expected plate from the carPlate extra, compared with the recognized one in
     * onPlateRecognized.
     */
    private String carPlate;

    /**
     * On failure a log line is written, the loading dialog is dismissed and the original photo is
     * returned without plate recognition.
     */
    private void onCompressResult(boolean success, String outputFile) {
        if (!success) {
            Logger2.i("tiny 压缩失败 添加原图");
            if (checkingDialog != null)
                checkingDialog.dismiss();
            finishWithPath();
            return;
        }
        Logger2.e(" tiny 压缩后地址 " + outputFile);
        compressedPath = outputFile;
        // recognizePlate is inherited; its answer comes back through onPlateRecognized, which
        // dismisses the loading dialog.
        recognizePlate(outputFile, "LANHU-INSURANCE-PHOTO");
    }

    /**
     * Returns photoPath, not compressedPath, as the "path" extra with RESULT_OK.
     */
    private void finishWithPath() {
        Intent intent = new Intent();
        intent.putExtra("path", photoPath);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void onUnrecognizedConfirm(BaseDialog baseDialog) {
        baseDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("path", photoPath);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * Finishing without setResult leaves the caller with Android's default RESULT_CANCELED and no
     * path.
     */
    private void onUnrecognizedCancel(BaseDialog baseDialog) {
        baseDialog.dismiss();
        finishTransparent();
    }

    private void onMismatchConfirm(BaseDialog baseDialog) {
        baseDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("path", photoPath);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * Same as onUnrecognizedCancel: no result is set.
     */
    private void onMismatchCancel(BaseDialog baseDialog) {
        baseDialog.dismiss();
        finishTransparent();
    }

    private void initView() {
        if (getIntent().getExtras() != null) {
            // Both default to an empty string when their key is absent; without any extras both
            // stay null.
            photoPath = getIntent().getExtras().getString("photoPath", "");
            carPlate = getIntent().getExtras().getString("carPlate", "");
        }

        PhotoView photoView = findViewById(R.id.iv_picture);
        ImageLoaderUtils.INSTANCE.displayIcon(photoView, photoPath);

        if (checkingDialog == null) {
            checkingDialog = getLoadingDialog("正在检测照片");
            checkingDialog.setCancelable(false);
        }
        // Showing a dialog on a finishing activity can fail, so it is shown only while the
        // activity is still alive.
        if (!isFinishing()) {
            if (!checkingDialog.isShowing()) {
                checkingDialog.show();
            }
        }

        // The input and the requested output are the same path; the callback receives a success
        // flag and the file that was written.
        ImageCompressor.compress(photoPath, photoPath, this::onCompressResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_activity_insurance_scan_photo);
        QMUIDisplayHelper.setFullScreen(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (checkingDialog != null) {
            if (checkingDialog.isShowing()) {
                checkingDialog.dismiss();
            }
            checkingDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The event still goes to super afterwards, so default back handling also runs.
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPlateRecognized(String carPlate) {
        Logger2.e("carPlate: " + carPlate);
        // TextUtils.equals also treats two nulls as equal. For example, expected "" and recognized
        // "" count as a match, while expected "" and recognized null fall through to the
        // unrecognized dialog.
        if (TextUtils.equals(carPlate, this.carPlate)) {
            ToastUtil2.getInstance().showScanSuccessToast(this);
            // Waits 600 ms after the success toast before returning the path.
            postDelayed(() -> finishWithPath(), 600L);
        } else if (TextUtils.isEmpty(carPlate)) {
            THDialogHelper.showDialog(this, "未识别到车牌", "未识别到车牌，此情况会导致上传的照片被标记为为异常，您确定要上传吗?", "上传", dialog -> onUnrecognizedConfirm(dialog),
                    "取消", dialog -> onUnrecognizedCancel(dialog));
        } else {
            THDialogHelper.showDialog(this, "车牌号不一致",
                    "当前上传车牌号为'" + carPlate + "'，\n" +
                            "车主信息中车牌号为'" + this.carPlate + "'，\n" +
                            "此情况上传可能导致照片标记为异常，\n您确定要上传吗？", "上传", dialog -> onMismatchConfirm(dialog),
                    "取消", dialog -> onMismatchCancel(dialog));
        }
        // Runs as soon as a branch is chosen, since the branches above only show UI or schedule
        // the finish.
        File file = new File(compressedPath);
        file.delete();
        if (checkingDialog != null)
            checkingDialog.dismiss();
    }
}

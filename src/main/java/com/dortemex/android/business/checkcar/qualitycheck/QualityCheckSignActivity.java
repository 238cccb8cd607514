/*
 * Collects a quality-check signature from the inspector, or from the customer when the intent's
 * type is 2, on top of a shared sign board base activity. getData reads type, checkId and any
 * existing signature URL from the intent, and onPostInit uses them to trim the base layout. An
 * existing URL is shown read-only with the save button disabled; otherwise the paint view is live.
 * For the customer, loadCheckResult fetches item counts to show above the pad. When the base class
 * reports the upload result, the callbacks delete the local file and, on success, return the URL
 * to the caller.
 */
package com.dortemex.android.business.checkcar.qualitycheck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.signboard.SignConfig;
import com.dortemex.android.business.base.signboard.TuhuBaseSignActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.threecheck.model.QualityCheckResultModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import logging.Logger2;

import java.util.Map;

public class QualityCheckSignActivity extends TuhuBaseSignActivity {

    /**
     * Intent extra "type": 2 selects the customer layout and the count request, and any other
     * value (default 0) selects the inspector layout.
     */
    private int checkType;
    private String checkId;
    /**
     * Chooses how the local signature file is deleted after an upload, read from the MmkvStore key
     * openChildDeleteFile and defaulting to true.
     */
    private boolean childDeleteFileEnabled;

    @Override
    protected LayoutType getLayoutType() {
        return LayoutType.NORMAL;
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Hides the base board's detail view and its abnormal and unchecked counters, which this
        // screen does not fill.
        detailView.setVisibility(View.GONE);
        abnormalCountFlag.setVisibility(View.GONE);
        abnormalCount.setVisibility(View.GONE);
        uncheckCount.setVisibility(View.GONE);
        uncheckCountFlag.setVisibility(View.GONE);
        nameView.setText("您的爱车在质检中发现：");
        titleView.setText(checkType == 2 ? "质检单确认（客户签字）" : "质检单确认（质检员签字）");
        setPaintText(checkType == 2 ? "请客户签字" : "请质检员签字");
        if (ObjectUtil.checkNotNull(signUrl)) {
            // 已有签名图片时只展示，不允许再签
            ImageLoaderUtils.INSTANCE.displayBanner(signImage, signUrl);
            signImage.setVisibility(View.VISIBLE);
            paintView.setVisibility(View.GONE);
            int blue200 = ColorPalette.getInstance().getBlue200();
            // Colour of the disabled button depends on the app channel: channel 0 gets red200, and
            // every other channel gets blue200.
            int color = CheckCarConfig.getInstance().getAppChannel() == 0 ? ColorPalette.getInstance().getRed200() : blue200;
            saveButton.getDelegate().setBackgroundColor(color);
            saveButton.setEnabled(false);
        } else {
            signImage.setVisibility(View.GONE);
            paintView.setVisibility(View.VISIBLE);
            saveButton.getDelegate().setBackgroundColor(Color.parseColor(SignConfig.getInstance().getPrimaryColor()));
            saveButton.setEnabled(true);
        }
        // Only the customer variant shows the counts and the tip and requests the counts; the
        // inspector variant keeps them hidden.
        if (checkType == 2) {
            countLayout.setVisibility(View.VISIBLE);
            tip.setVisibility(View.VISIBLE);
            tip.setText("请确认已知晓质检内容后签字：");
            loadCheckResult();
        } else {
            countLayout.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
        }
    }

    private void loadCheckResult() {
        Map<String, String> params = new ArrayMap<>();
        params.put("checkId", checkId);
        // Sends a GET to the quality_item_count path on the shop gateway host, with checkId as the
        // only parameter; a failure only shows its message as a toast.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.quality_item_count))
                .response(new THHttpPlatFormResponse<QualityCheckResultModel>() {
                    @Override
                    public void failed(int errorCode, String msg, String cause) {
                        showToast(msg);
                    }

                    @Override
                    public void success(QualityCheckResultModel response) {
                        // A null body leaves the counts unfilled; otherwise the passed and
                        // attention counts are written and the attention row is made visible.
                        if (response != null) {
                            confirmNum.setText("合格项目：" + response.getPassedItemCount() + "个");
                            attentionCount.setText("注意项目：" + response.getAttentionCount() + "个");
                            attentionCount.setVisibility(View.VISIBLE);
                            attentionCountFlag.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .build()
                .get(params);
    }

    @Override
    protected void getData() {
        super.getData();
        // onPostInit and loadCheckResult read these fields, so they must be set before those run;
        // a missing type falls back to 0, the inspector variant.
        checkType = getIntent().getIntExtra("type", 0);
        checkId = getIntent().getStringExtra("checkId");
        signUrl = getIntent().getStringExtra("signatureUrl");
        childDeleteFileEnabled = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
    }

    @Override
    protected void onUploadFailed(String desc, String path) {
        super.onUploadFailed(desc, path);
        dismissLoading();
        showToast(desc);
        // The local signature file is deleted in either case, on a worker thread when the stored
        // flag is true and synchronously otherwise.
        if (childDeleteFileEnabled) {
            FileUtils2.deleteFileInWorkerThread(path, null);
        } else {
            FileUtils2.deleteFile(path);
        }
    }

    @Override
    protected void onUploadSuccess(UploadResultResponse value, String path) {
        super.onUploadSuccess(value, path);
        dismissLoading();
        // Uses the same deletion rule as on failure; only the remote URL is handed back, so the
        // local copy is no longer needed.
        if (childDeleteFileEnabled) {
            FileUtils2.deleteFileInWorkerThread(path, null);
        } else {
            FileUtils2.deleteFile(path);
        }
        Logger2.e("签字图片:" + value.getUrl());

        // The caller gets the uploaded URL under signUrl and a fixed type of 2 with RESULT_OK,
        // whatever checkType this screen was opened with.
        Intent intent = new Intent();
        intent.putExtra("signUrl", value.getUrl());
        intent.putExtra("type", 2);
        this.setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press closes the screen with the transparent finish and still passes the event on
        // to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        // A grant for request code 10 runs save() before the base class handles the grant.
        if (requestCode == 10) {
            save();
        }
        super.permissionAllowed(requestCode, permissions);
    }

    @Override
    public void reset() {
        // Gives the save button back the primary colour and enables it again, undoing the
        // read-only state that onPostInit sets for an existing signature.
        super.reset();
        saveButton.getDelegate().setBackgroundColor(Color.parseColor(SignConfig.getInstance().getPrimaryColor()));
        saveButton.setEnabled(true);
    }

}

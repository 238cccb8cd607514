/*
 * Collects a customer's signature for the delivery report, on top of a base signing screen that
 * draws the pad and uploads the image. getData reads recId, ignoreFirstCheck and the summary items
 * from the launching intent, and onPostInit writes the normal, abnormal and unchecked counts into
 * the layout. When the upload succeeds, submitSignUrl posts the image URL with recId and
 * ignoreFirstCheck. A successful reply returns RESULT_OK to the caller, which then hides its
 * bottom button bar.
 */
package com.dortemex.android.business.checkcar.deliver_car_report;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.signboard.TuhuBaseSignActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.model.DeliverCarReportCheckItemModel;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.ArrayList;

public class DeliverCarReportSignActivity extends TuhuBaseSignActivity {

    /**
     * Starts as an empty list, so the loop in onPostInit shows nothing when no items are passed.
     */
    private ArrayList<DeliverCarReportCheckItemModel> checkItemList = new ArrayList<>();
    private String recId;
    /**
     * 1 when the screen is opened from the blocking dialog's confirm button, otherwise 0.
     */
    private int ignoreFirstCheck;
    /**
     * 为 true 时在子线程中删除签名图片文件，否则直接删除
     */
    private boolean shouldDeleteTempFiles;

    @Override
    protected void onBack() {
        super.onBack();
        finishTransparent();
    }

    @Override
    protected LayoutType getLayoutType() {
        return LayoutType.NORMAL;
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        setPaintText("输入签名");
        titleView.setText("交车报告确认（客户签字）");
        tip.setText("请确认已知晓检查报告内容后签字：");
        nameView.setText("您的爱车在检查中发现：");
        countLayout.setVisibility(View.VISIBLE);
        tip.setVisibility(View.VISIBLE);
        tip2.setVisibility(View.VISIBLE);
        // Only the codes normal, abnormal and noCheck are shown; for example, an item named
        // "Abnormal" with value 3 becomes "Abnormal:3" followed by the count suffix. Items with
        // any other code are skipped.
        for (DeliverCarReportCheckItemModel itemModel : checkItemList) {
            switch (itemModel.getCode()) {
                case "normal":
                    confirmNum.setText(itemModel.getItemName() + ":" + itemModel.getItemValue() + "个");
                    break;
                case "abnormal":
                    abnormalCount.setText(itemModel.getItemName() + ":" + itemModel.getItemValue() + "个");
                    break;
                case "noCheck":
                    uncheckCount.setText(itemModel.getItemName() + ":" + itemModel.getItemValue() + "个");
                    break;
            }
        }
    }

    @Override
    protected void getData() {
        super.getData();
        // With no stored value this defaults to true, so signature files are deleted on a worker
        // thread.
        shouldDeleteTempFiles = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        if (getIntent().getExtras() != null) {
            checkItemList = (ArrayList<DeliverCarReportCheckItemModel>) getIntent().getExtras().get("totalItemList");
            // A missing list extra falls back to an empty list instead of null.
            if (checkItemList == null) {
                checkItemList = new ArrayList<>();
            }
            recId = getIntent().getExtras().getString("recId");
            ignoreFirstCheck = getIntent().getExtras().getInt("ignoreFirstCheck", 0);
        }
    }

    /**
     * Whether the upload fails or succeeds, the local signature file at path is deleted
     * afterwards, either on a worker thread or inline, as shouldDeleteTempFiles decides.
     */
    @Override
    protected void onUploadFailed(String errorDesc, String path) {
        super.onUploadFailed(errorDesc, path);
        dismissLoading();
        showToast(errorDesc);
        if (shouldDeleteTempFiles) {
            FileUtils2.deleteFileInWorkerThread(path, null);
        } else {
            FileUtils2.deleteFile(path);
        }

    }

    @Override
    protected void onUploadSuccess(UploadResultResponse response, String path) {
        super.onUploadSuccess(response, path);
        dismissLoading();
        // The loading indicator is dismissed before the submit request starts; if that request
        // fails, only a toast appears and the screen stays open.
        submitSignUrl(response.getUrl());
        if (shouldDeleteTempFiles) {
            FileUtils2.deleteFileInWorkerThread(path, null);
        } else {
            FileUtils2.deleteFile(path);
        }

    }

    /**
     * Posts to the same submit endpoint as the list screen's submitCheck, but with the uploaded
     * signature URL and the ignoreFirstCheck value received from the intent.
     */
    private void submitSignUrl(String signUrl) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recId", recId);
        jsonObject.put("signUrl", signUrl);
        jsonObject.put("ignoreFirstCheck", ignoreFirstCheck);
        THHttpPlatFormRequest.<Boolean>builder(this, AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.three_check_submit_check))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(Boolean model) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }).build().postBody(jsonObject);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press finishes with the transparent transition, and the key is still passed on to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void permissionAllowed(int request, String[] permission) {
        // When permission is granted for request code 10, save() runs before the base class
        // handles the grant.
        if (request == 10) {
            save();
        }
        super.permissionAllowed(request, permission);
    }
}

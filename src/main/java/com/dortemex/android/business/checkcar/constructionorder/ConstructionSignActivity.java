/*
 * Extends the shared signature screen to record a technician's sign-off for one work process.
 * getData reads workProcessId from the intent. After the base class uploads the drawn signature,
 * onUploadSuccess posts the image URL with that id. When the server reports error items, a confirm
 * dialog shows its message first. On either success path the screen finishes with RESULT_OK. An
 * upload or request failure only shows a toast and keeps the screen open.
 */
package com.dortemex.android.business.checkcar.constructionorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.signboard.TuhuBaseSignActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionSignatureModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

public class ConstructionSignActivity extends TuhuBaseSignActivity {
    private String workProcessId;

    /**
     * Never assigned in this class. While it stays null, neither tracking branch in onShowDetail
     * matches.
     */
    protected String checkStage;

    @Override
    protected void onShowDetail() {
        super.onShowDetail();
        // "CheckSecond" is compared case-sensitively and "CheckFirst" case-insensitively.
        if (TextUtils.equals(checkStage, "CheckSecond")) {
            SensorBuryData.trackClickElement("watch_report_click", "/Sign", "签字页面 - 查看报告详情", "");
        } else if ("CheckFirst".equalsIgnoreCase(checkStage)) {
            SensorBuryData.trackClickElement("before_check_watchreport_click", "/welcome/arriveShopDetail", "到店详情 - 预检签字页 - 查看报告详情", "clickElement");
        }
        // The report opens for every stage, from the "reportUrl" intent extra.
        RouterHelper.goActivityByRouterAndH5Url(this, getIntent().getStringExtra("reportUrl"), true);
    }

    @Override
    protected LayoutType getLayoutType() {
        return LayoutType.NORMAL;
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        titleView.setText("施工报告确认（技师签字）");
        setPaintText("技师签字");
    }

    @Override
    protected void getData() {
        super.getData();
        Intent intent = getIntent();
        if (null != intent) {
            // workProcessId stays null when there is no intent, and the submit request then sends
            // it as null.
            workProcessId = intent.getStringExtra("workProcessId");
        }
    }

    @Override
    protected void onUploadFailed(String errorMsg, String errorDetail) {
        super.onUploadFailed(errorMsg, errorDetail);
        dismissLoading();
        showToast(errorMsg);

    }

    @Override
    protected void onUploadSuccess(UploadResultResponse data, String uploadKey) {
        super.onUploadSuccess(data, uploadKey);
        dismissLoading();
        // Only the URL of the uploaded image is sent. The upload key is not used.
        submitSignature(data.getUrl());
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] perms) {
        if (requestCode == 10) {
            // Request code 10 saves the signature before the base class handles the grant.
            save();
        }
        super.permissionAllowed(requestCode, perms);
    }

    /**
     * 上传签字 信息
     *
     * @param url
     */
    private void submitSignature(String url) {
        // The click is recorded before the request is sent, so it is logged even when the request
        // fails.
        SensorBuryData.trackClickElement("sent_click","/constructProcess/addUnusual","施工单 - 异常项 - 技师签字提交","clickElement");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("signatureUrl", url);
        jsonObject.put("workProcessId", workProcessId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.construction_signature))
                .response(new THHttpPlatFormResponse<ConstructionSignatureModel>() {
                    @Override
                    public void success(ConstructionSignatureModel data) {
                        // Both branches end with RESULT_OK and finish. Error items only add a
                        // dialog showing the server message before that.
                        if (data.isExistsErrorItem()) {
                            showAlertWithConfirm("提示", data.getMsg(), (dialog, which) -> {
                                onConfirmDialog(dialog, which);
                            });
                        } else {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finishTransparent();
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String errorDesc) {
                        // A failed request leaves the screen open, so the technician can submit
                        // again.
                        showToast(msg);
                    }

                    @SensorsDataInstrumented
                    private void onConfirmDialog(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finishTransparent();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).build().postBody(jsonObject);
    }
}

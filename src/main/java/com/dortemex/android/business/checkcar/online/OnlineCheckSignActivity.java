/*
 * Captures a signature on the pad provided by the base sign activity. The signReason extra selects
 * one of three cases: a technician confirming the check report (0), a customer confirming it (1),
 * or a customer refusing the check (2). getData reads the extras before onPostInit sets titles and
 * prompts. For customer confirmation, it also fetches counts of normal, abnormal and unchecked
 * items. After the base class uploads the signature image, the local file is deleted; on success
 * the image URL is returned to the caller with RESULT_OK. For app channel 0, loading dialogs are
 * managed here; other channels use the base class.
 */
package com.dortemex.android.business.checkcar.online;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.signboard.TuhuBaseSignActivity;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.config.ShopUrlManager;
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum;
import com.dortemex.android.business.checkcar.threecheck.model.ThreeCheckStatisticsModel;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.HashMap;
import java.util.Map;

import logging.Logger2;

// 上检签字
public class OnlineCheckSignActivity extends TuhuBaseSignActivity {

    /**
     * Created lazily in loading() only for channel 0, then reused for later show and dismiss
     * calls.
     */
    private Dialog loadingDialog;

    protected long startTime;

    /**
     * Defaults to 0 when the extra is missing; a value other than 0, 1 or 2 leaves the title and
     * prompt as the base class set them.
     */
    private int signReason;

    private String checkType;

    /**
     * Set only in onPostInit when signReason is 1. Otherwise it stays null, so no statistics are
     * requested and neither tracking branch in onShowDetail fires.
     */
    private String checkStage;

    public String recId;

    /**
     * Chooses whether the signature file is removed on a worker thread or through a direct
     * deleteFile call; the stored flag defaults to true.
     */
    private boolean deleteFileAfterUpload;

    /**
     * The count views and tips are made visible whatever the stage, but the request is sent only
     * for CheckSecond.
     */
    private void loadCheckStatistics() {
        countLayout.setVisibility(View.VISIBLE);
        tip.setVisibility(View.VISIBLE);
        tip2.setVisibility(View.VISIBLE);
        if (TextUtils.equals(checkStage, "CheckSecond")) {
            Map<String, String> map = new HashMap<>();
            map.put("recId", recId);
            map.put("status", checkStage);//二次确认要传入CheckSecond
            String url;
            // For ONLINE_CHECK_V2, the URL comes from the shop URL manager and checkId is added
            // only when the extra is non-empty. Other check types use the gateway host plus a
            // string resource.
            if (TextUtils.equals(checkType, CarCheckEnum.ONLINE_CHECK_V2.getCode())) {
                url = ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).getPostsConfirmStatus();
                String checkId = "";
                Intent intent = getIntent();
                if (intent != null) {
                    checkId = intent.getStringExtra("checkId");
                }
                if (!TextUtils.isEmpty(checkId)) {
                    map.put("checkId", checkId);
                }
            } else {
                url = AppConfig.getShopGateWayHost() + getString(R.string.second_check_statistics);
            }
            // On success, the three counts are written into the labels; on failure, only the
            // message is shown as a toast and the labels keep their previous text.
            THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder = THHttpPlatFormRequest.builder(this, url)
                    .response(new THHttpPlatFormResponse<ThreeCheckStatisticsModel>() {
                        @Override
                        public void failed(int statusCode, String msg, String errorMsg) {
                            showToast(msg);
                        }

                        @Override
                        public void success(ThreeCheckStatisticsModel threeCheckStatisticsModel) {
                            confirmNum.setText("正常项目：" + threeCheckStatisticsModel.getNormal() + "个");
                            abnormalCount.setText("异常项目：" + threeCheckStatisticsModel.getAbnormal() + "个");
                            uncheckCount.setText("未检查项目：" + threeCheckStatisticsModel.getNoNeed() + "个");
                        }
                    });
            // The swim-lane header is added only when the URL manager reports swim lane as open.
            if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).isOpenSwimLane()) {
                builder.addHeader("orion_swimlane", "zhuque-online-check");
            }
            builder.build().get(map);
        }
    }


    @Override
    protected void onShowDetail() {
        super.onShowDetail();
        //检查报告详情
        if (TextUtils.equals(checkStage, "CheckSecond")) {
            SensorBuryData.trackClickElement("watch_report_click", "/Sign", "签字页面 - 查看报告详情", "");
        } else if ("CheckFirst".equalsIgnoreCase(checkStage)) {
            SensorBuryData.trackClickElement("before_check_watchreport_click", "/welcome/arriveShopDetail", "到店详情 - 预检签字页 - 查看报告详情", "clickElement");
        }
        // 跳转到验车报告
        RouterHelper.goActivityByRouterAndH5Url(
                this, getIntent().getStringExtra("reportUrl"), true
        );
    }

    @Override
    protected void onLateInit() {
        super.onLateInit();
        SensorBuryData.trackShowElement("loaded_show", "/Sign", "签字页面 - 加载", "");
    }

    @Override
    protected LayoutType getLayoutType() {
        return LayoutType.NORMAL;
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        if (signReason == 0) {
            titleView.setText("上检报告确认（技师签字）");
            setPaintText("请技师签字");
        } else if (signReason == 1) {
            // Must be assigned before loadCheckStatistics, because that method checks the stage
            // before sending its request.
            checkStage = "CheckSecond";
            loadCheckStatistics();
            setPaintText("请客户签字");
            nameView.setText("您的爱车在上检中发现：");
            tip.setText("请确认已知晓上检内容后签字：");
            // Channel 0 gets the shorter wording; every other channel value gets the longer one.
            if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                tip2.setText("该报告完成后，可在小程序内查看");
            } else {
                tip2.setText("该报告完成后，可在途虎工场店小程序内查看");
            }
            titleView.setText("上检报告确认（客户签字）");
        } else if (signReason == 2) {
            titleView.setText("拒绝上检（客户签字）");
            setPaintText("请客户签字");
        }
    }

    @Override
    public void dismissLoading() {

        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
            // Skips dismissing while the activity is finishing; a dialog that was never created is
            // ignored.
            if (!isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } else {
            super.dismissLoading();
        }

    }

    @Override
    protected void getData() {
        super.getData();
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras leave signReason at 0 and recId and checkType null.
            signReason = intent.getIntExtra("signReason", 0);
            recId = intent.getStringExtra("receiveId");
            checkType = intent.getStringExtra("checkType");
        }
        deleteFileAfterUpload = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
    }

    @Override
    protected void onUploadFailed(String err, String filePath) {
        super.onUploadFailed(err, filePath);
        dismissLoading();
        showToast(err);
        // The file is deleted on failure as well, so a retry needs a newly saved signature.
        if (deleteFileAfterUpload) {
            FileUtils2.deleteFileInWorkerThread(filePath, null);
        } else {
            FileUtils2.deleteFile(filePath);
        }
    }

    @Override
    protected void onUploadSuccess(UploadResultResponse uploadResultResponse, String filePath) {
        super.onUploadSuccess(uploadResultResponse, filePath);
        dismissLoading();
        if (deleteFileAfterUpload) {
            FileUtils2.deleteFileInWorkerThread(filePath, null);
        } else {
            FileUtils2.deleteFile(filePath);
        }

        Logger2.e("签字图片:" + uploadResultResponse.getUrl());
        Intent intent = new Intent();
        // The caller reads type 2 and signUrl from this result.
        intent.putExtra("type", 2);
        intent.putExtra("signUrl", uploadResultResponse.getUrl());
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    @Override
    public void loading() {
        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
            if (loadingDialog == null) {
                loadingDialog = CheckCarConfig.getInstance().getViewConfig().getDialog(this);
            }
            // The dialog cannot be cancelled with the back button, and show is skipped if it is
            // already visible, so repeated calls do not stack dialogs.
            loadingDialog.setCancelable(false);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            super.loading();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down starts the transparent finish, but the event is still passed to the
        // base class afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] deniedPermissions) {
        // Only request code 10 triggers save() once permissions are granted, and it runs before
        // the base class handling; other codes go straight to the base class.
        if (requestCode == 10) {
            save();
        }
        super.permissionAllowed(requestCode, deniedPermissions);
    }
}

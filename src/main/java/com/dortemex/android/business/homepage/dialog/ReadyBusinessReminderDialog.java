/*
 * Shows a bottom dialog reminding the shop of unfinished new-store tasks, filled from a shop
 * config that setData provides before showing. bindData writes the title, a sentence with the
 * undone count, and the standard content. It also wires the finish button to open the config's H5
 * URL, send a read receipt and close. The receipt is a GET request to the shop gateway, and its
 * path depends on BusinessApplicationManager.isLanHu(). A failure is shown as a toast, and a
 * success is only logged.
 */
package com.dortemex.android.business.homepage.dialog;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.homepage.model.HomePageShopConfigModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import logging.Logger2;

/**
 * 业务就绪弹窗
 */
public class ReadyBusinessReminderDialog extends BaseDialog {
    /**
     * Must be set before binding, because bindContent reads it without a null check.
     */
    private HomePageShopConfigModel shopConfig;
    private Activity activity;

    /**
     * 绑定内容
     */
    private void bindContent(ViewHolder holder) {
        holder.setText(R.id.tv_title, shopConfig.getTitle());
        if (shopConfig.getExtData() != null) {
            // %s formats whatever getUndoneNum returns, so a count of 3 yields '3项新店任务未完成'.
            String content = String.format("%s项新店任务未完成", shopConfig.getExtData().getUndoneNum());
            holder.setText(R.id.tv_content_tip, content);
        }
        // The content is set only when it is non-null; String.valueOf turns its value into text
        // whatever its type.
        if (shopConfig.getExtData() != null && ObjectUtil.checkNotNull(shopConfig.getExtData().getStandardContent())) {
            holder.setText(R.id.tv_text_content, String.valueOf(shopConfig.getExtData().getStandardContent()));
        }
        holder.setClickListener(R.id.QMUI_goFinish, view -> {
            // Without ext data the button only closes the dialog: no page opens and no read
            // receipt is sent.
            if (shopConfig.getExtData() != null) {
                RouterHelper.goActivityByRouterAndH5Url(activity, shopConfig.getExtData().getUrl());
                markAsRead();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * 就绪提醒已读
     */
    private void markAsRead() {
        // Skipped when setData gave no activity, because the request builder is given the
        // activity.
        if (activity != null) {
            String url = BusinessApplicationManager.isLanHu() ? getString(R.string.business_homepage_approval_task_schedule_notice_lan_hu) : getString(R.string.business_homepage_approval_task_schedule_notice);
            THHttpPlatFormRequest.builder(activity,AppConfig.getShopGateWayHost() + url)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String message, String detail) {
                            // Uses the application context rather than the dialog's, since the
                            // response may arrive after the dialog is dismissed.
                            ToastUtil2.getInstance().showShort(DeviceIdHelper.getApplicationContext(), message);
                        }

                        @Override
                        public void success(String s) {
                            Logger2.d("阅读成功！");
                        }
                    }).build().get();
        }
    }

    /**
     * 弹窗初始化
     */
    public static ReadyBusinessReminderDialog newInstance() {
        ReadyBusinessReminderDialog dialog = new ReadyBusinessReminderDialog();
        // No bundle is passed; all content comes from setData.
        dialog.configs(-1, R.layout.business_homepage_ready_business_reminder,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LayoutIndexs.Bottom, null);
        return dialog;
    }


    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        bindContent(holder);
    }

    public void setData(Activity activity, HomePageShopConfigModel shopConfig) {
        this.activity = activity;
        this.shopConfig = shopConfig;
    }
}

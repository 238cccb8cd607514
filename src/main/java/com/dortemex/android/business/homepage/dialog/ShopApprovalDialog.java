/*
 * A bottom-anchored dialog that prompts about shop approval tasks. It shows the title and
 * undone-task count from a HomePageShopConfigModel. Tapping the finish button routes to the
 * model's URL, dismisses the dialog, then sends a GET to a schedule-notice endpoint. Callers
 * create it with newInstance and must call setData before it binds, because binding reads the
 * model without a null check.
 */
package com.dortemex.android.business.homepage.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.homepage.model.HomePageShopConfigModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import logging.Logger2;

/**
 * description：门店审批任务提示框 <br>
 */
public class ShopApprovalDialog extends BaseDialog {

    /**
     * Used as the routing source and as the request context; loadScheduleNotice sends nothing
     * while this is null.
     */
    private Activity activity;

    /**
     * Must be set before bindData runs, since fillDialogView calls getTitle on it unguarded.
     */
    private HomePageShopConfigModel shopConfigModel;


    @Override
    protected void bindData(@Nullable ViewHolder viewHolder) {
        fillDialogView(viewHolder);
    }

    // 填充数据
    private void fillDialogView(ViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_title, shopConfigModel.getTitle());
        TextView tvNumber = viewHolder.getView(R.id.tv_number);
        if (shopConfigModel.getExtData() != null) {
            // The count is shown through toString; when ext data is null, the number view keeps
            // its layout text.
            tvNumber.setText(shopConfigModel.getExtData().getUndoneNum().toString());
        }
        // Order matters: routing, dismiss, then the request, which relies on the activity field
        // rather than the dialog and so still runs after dismissal.
        viewHolder.setClickListener(R.id.QMUI_goFinish, view -> {
            if (shopConfigModel.getExtData() != null) {
                RouterHelper.goActivityByRouterAndH5Url(activity, shopConfigModel.getExtData().getUrl());
            }
            dismiss();
            loadScheduleNotice();
        });
    }

    private void loadScheduleNotice() {
        if (activity != null) {
            // The endpoint path depends on isLanHu and is appended to the shop gateway host.
            final String url = BusinessApplicationManager.isLanHu() ? getString(R.string.business_homepage_approval_task_schedule_notice_lan_hu) : getString(R.string.business_homepage_approval_task_schedule_notice);
            THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + url)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String msg, String o) {
                            // Failure shows the server message with the application context, so
                            // the toast does not depend on the dismissed dialog; success only
                            // logs.
                            ToastUtil2.getInstance().showShort(DeviceIdHelper.getApplicationContext(), msg);
                        }

                        @Override
                        public void success(String model) {
                            Logger2.d("阅读成功！");
                        }
                    }).build().get();
        }
    }

    public static ShopApprovalDialog newInstance() {
        ShopApprovalDialog shopApprovalDialog = new ShopApprovalDialog();
        // The height is 40% of screen height, truncated by the int cast: a 2000px screen gives
        // (int)(2000 * 0.4) = 800px, anchored to the bottom.
        shopApprovalDialog.configs(-1, R.layout.business_homepage_dialog_shop_approval, -1, (int) (ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext()) * 0.4), LayoutIndexs.Bottom, null);
        return shopApprovalDialog;
    }

    /**
     * Call this after newInstance and before the dialog is shown; the model is read during
     * binding.
     */
    public void setData(Activity activity, HomePageShopConfigModel shopConfigModel) {
        this.activity = activity;
        this.shopConfigModel = shopConfigModel;
    }


}

/*
 * Shows a full-width, bottom-placed phone reminder dialog with a customer's masked name, sex and
 * masked phone, plus two optional action rows. newInstance stores every value as a string in a
 * Bundle under fixed keys and passes it to configs. initViewData later reads the same keys from
 * getOtherData(), fills the text views, sets row visibility and wires the click handlers. The
 * plain mobile, userId and shopId never reach the screen; they only build navigation targets. Each
 * action starts from the Activity kept by newInstance, then dismisses the dialog and records the
 * tap with the analytics helper.
 */
package com.dortemex.android.business.base.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;

/**
 * 电话提示弹窗
 */
public class PhoneRemindDialog extends BaseDialog {

    /**
     * Each field starts as an empty string or false, so the views and URLs still get a value when
     * getOtherData() returns null.
     */
    private String  hideName              = "";// 用户昵称
    private String  sex                   = "";// 性别
    private String  hideMobile            = "";// 脱敏手机号
    private String  mobile                = "";// 明文手机号
    private String  userId                = "";// 用户ID
    private String  shopId                = "";// 门店ID
    private boolean consumerButtonEnabled = false;// 是否显示查看客户档案按钮
    private boolean orderButtonEnabled    = false;// 是否显示查看所有服务单按钮

    /**
     * Set only by newInstance and not carried in the Bundle; both navigation handlers pass it to
     * RouterHelper.
     */
    private Activity activity;

    /**
     * 关闭提示电话弹窗
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 跳转到客户档案
     */
    @SensorsDataInstrumented
    private void onCustomerDetailsClick(View view) {
        // userId and shopId are appended as read, so when either key was absent its parameter is
        // sent with an empty value.
        String url = AppConfig.getH5Host() + "/h5/sale2/#/customer/customerFilesDetail?userId=" + userId + "&shopId=" + shopId;

        RouterHelper.goActivityByRouterAndH5Url(activity, url);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 跳转到所有的服务单列表
     */
    @SensorsDataInstrumented
    private void onOrderListClick(View view) {
        // Searches orders by the plain mobile, not hideMobile, with searchType fixed to tel.
        String router = "/th_flutter_router/businessOrder/orderSearchList?searchType=tel&searchContent=" + mobile;
        RouterHelper.goAnyActivityByRouterUrl(activity, router);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 初始化数据
     */
    private void initViewData(ViewHolder viewHolder) {
        // Without extra data, the current field values are shown; on a first bind these are the
        // empty defaults, and both action rows stay hidden.
        if (getOtherData() != null) {
            hideName = getOtherData().getString("hideName", "");
            sex = getOtherData().getString("sex", "");
            hideMobile = getOtherData().getString("hideMobile", "");
            mobile = getOtherData().getString("mobile", "");
            userId = getOtherData().getString("userId", "");
            shopId = getOtherData().getString("shopId", "");
            String consumerButtonStr = getOtherData().getString("consumerButton", "false");
            String orderButtonStr = getOtherData().getString("orderButton", "false");
            // parseBoolean returns true only for "true" in any letter case, so "1", "yes" or null
            // all hide the row.
            consumerButtonEnabled = Boolean.parseBoolean(consumerButtonStr);
            orderButtonEnabled = Boolean.parseBoolean(orderButtonStr);
        }

        ((TextView) viewHolder.getView(R.id.tvName)).setText(hideName);
        ((TextView) viewHolder.getView(R.id.tvSex)).setText(sex);
        ((TextView) viewHolder.getView(R.id.tvPhone)).setText(hideMobile);
        viewHolder.getView(R.id.tvClose).setOnClickListener(this::onCloseClick);
        // 是否要隐藏查看客户档案
        viewHolder.getView(R.id.llCustomerDetails).setVisibility(consumerButtonEnabled ? View.VISIBLE : View.GONE);

        // 是否要隐藏查看服务单
        viewHolder.getView(R.id.llAllServiceOrders).setVisibility(orderButtonEnabled ? View.VISIBLE : View.GONE);

        // Listeners are attached even to hidden rows; a GONE view gets no taps, so the visibility
        // set above decides which action can be reached.
        viewHolder.getView(R.id.llCustomerDetails).setOnClickListener(this::onCustomerDetailsClick);
        viewHolder.getView(R.id.llAllServiceOrders).setOnClickListener(this::onOrderListClick);

    }

    /**
     * Shortcut that passes "true" for both button flags, so both action rows are shown.
     */
    public static PhoneRemindDialog newInstance(Activity context, String hideName, String sex, String hideMobile, String mobile, String userId, String shopId) {
        return newInstance(context, hideName, sex, hideMobile, mobile, userId, shopId, "true", "true");
    }

    @Override
    public void bindData(ViewHolder viewHolder) {
        // A null holder skips binding entirely.
        if (viewHolder != null) {
            initViewData(viewHolder);
        }
    }

    /**
     * Button flags are strings and are turned back into booleans with Boolean.parseBoolean in
     * initViewData.
     */
    public static PhoneRemindDialog newInstance(Activity context, String hideName, String sex, String hideMobile, String mobile, String userId, String shopId, String consumerButton, String orderButton) {

        PhoneRemindDialog dialog = new PhoneRemindDialog();
        Bundle bundle = new Bundle();
        bundle.putString("hideName", hideName);
        bundle.putString("sex", sex);
        bundle.putString("hideMobile", hideMobile);
        bundle.putString("mobile", mobile);
        bundle.putString("userId", userId);
        bundle.putString("shopId", shopId);
        bundle.putString("consumerButton", consumerButton);
        bundle.putString("orderButton", orderButton);
        // Passes the layout, MATCH_PARENT width, WRAP_CONTENT height, the Bottom position and the
        // bundle that initViewData reads back.
        dialog.configs(
                ViewGroup.LayoutParams.MATCH_PARENT,
                R.layout.business_base_th_phone_remind_dialog,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                BaseDialog.LayoutIndexs.Bottom,
                bundle);
        dialog.activity = context;
        return dialog;
    }
}

/*
 * Shows an H5 page with a bottom 去下单 button and, on tap, asks the shop gateway which order
 * channels are open for this reception and car. createView wires the button, then initIntentData
 * reads the car, customer, recId, mileage and H5Config extras and picks the URL, then initTitleBar
 * builds the header. The response's baoyang channel decides the outcome: a dialog explaining why
 * ordering is disabled, an error toast, or a call to the service's goNewCarMaintenance with the
 * order details.
 */
package com.dortemex.android.business.web.main.h5;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.adaptation.CreateOrderDisableReasonsModel;
import com.dortemex.android.business.base.model.adaptation.OrderChannelTypeListModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述 : 去下保养单
 */
@Route(path = "/h5/ArriveShopBYAdvise")
public class ArriveShopBYAdviseActivity extends BaseH5Activity {
    /**
     * Defaults kept when the matching extra is absent: no car, no customer, empty recId and
     * mileage 0.
     */
    private CarBrandModel car = null;
    private CustomerModel customer = null;
    private String remark = "";
    private String recId = "";
    private int mileage;


    private H5Config config;

    private void loadUrlFromConfig() {
        // With no H5Config a message dialog is shown and h5Url is left unchanged.
        if (config == null) {
            showMsgDialog("提示", "加载H5网页出错，请重新登录后重试。");
            return;
        }

        if (AppConfig.isDebug) {
            // Debug builds with code 50 or above use the UT URL, lower debug codes the work URL,
            // and release builds the release URL.
            if (AppConfig.apiEnvironmentCode >= 50) {
                h5Url = config.getUtUrl();
            } else {
                h5Url = config.getWorkUrl();
            }
        } else {
            h5Url = config.getReleaseUrl();
        }
    }

    private void postOrderEntrance() {
        Map<String, String> map = new HashMap<>();
        // receiveId and entranceType 0 are always sent; vehicle fields are added only when a car
        // was passed in.
        map.put("receiveId", recId);
        if (ObjectUtil.checkNotNull(car)) {
            map.put("vehicleId", car.getVehicleId());
            map.put("paiLiang", car.getPaiLiang());
            map.put("nian", car.getNian());
            map.put("tid", car.getTID());
        }

        map.put("entranceType", "0");
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_web_get_order_entrance_for_app))
                .response(new THHttpPlatFormResponse<List<OrderChannelTypeListModel>>() {
            @Override
            public void failed(int code, String message, String response) {
                showToast(message);
            }

            @Override
            public void success(List<OrderChannelTypeListModel> data) {
                // Takes the first channel whose type is baoyang; a null or empty list, or one
                // without that type, leaves ot null and shows the error toast.
                OrderChannelTypeListModel ot = null;
                if (data != null) {
                    for (OrderChannelTypeListModel item : data) {
                        if (TextUtils.equals(item.getChannelType(), "baoyang")) {
                            ot = item;
                            break;
                        }
                    }
                }
                if (ot != null) {
                    if (!ot.isEnable()) {
                        // When the channel is disabled only the first disable reason is shown;
                        // with no reasons a generic error dialog closes the page.
                        if (ot.getDisableReasons() != null && !ot.getDisableReasons().isEmpty()) {
                            //弹框,点重新编辑关闭页面并返回结果,点取消消失弹框
                            CreateOrderDisableReasonsModel reason = ot.getDisableReasons().get(0);
                            // CompleteCarInfo offers 重新编辑, which returns result code 200 and
                            // closes the page, or 取消, which only dismisses; any other reason code
                            // gets a single button that closes the page without setting a result.
                            if (TextUtils.equals(reason.getCode(), "CompleteCarInfo")) {
                                THDialogHelper.showDialog(ArriveShopBYAdviseActivity.this, "提示", reason.getDisplayName(), "重新编辑", listener -> {
                                    listener.dismiss();
                                    setResult(200);
                                    finishTransparent();
                                }, "取消", BaseDialog::dismiss);
                            } else {
                                THDialogHelper.showOneButtonDialog(ArriveShopBYAdviseActivity.this, "提示", reason.getDisplayName(), "确定", false, listener -> {
                                    listener.dismiss();
                                    finishTransparent();
                                });
                            }
                        } else {
                            THDialogHelper.showOneButtonDialog(ArriveShopBYAdviseActivity.this, "提示", "新建订单出错，请重试。", "确定", false, listener -> {
                                listener.dismiss();
                                finishTransparent();
                            });
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        IBusinessWebService service = THServiceManager.get(IBusinessWebService.class);
                        // The customer is added only when the shop is not a normal-verify shop;
                        // without the service nothing opens at all.
                        if (service != null && !service.isNormalVerifyShop()) {
                            bundle.putSerializable("user", customer);
                        }
                        if (service != null) {
                            bundle.putSerializable("car", car);
                            bundle.putString("recId", recId);
                            // The chosen channel travels as a JSON string rather than as a
                            // Serializable.
                            bundle.putString("orderChannel", JSON.toJSONString(ot));
                            bundle.putInt("mileage", mileage);
                            service.goNewCarMaintenance(ArriveShopBYAdviseActivity.this, bundle);
                        }
                    }
                } else {
                    showToast("去下单出错，请退出重试");
                }
            }
        }).build().postBody(map);
    }

    private void onSubmitClick(View view) {
        // The clicked view is not used; each tap sends a fresh request.
        postOrderEntrance();
    }

    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            config = (H5Config) bundle.get("H5Config");
            if (config != null) {
                isNeedBar = config.isNeedBar();
            }

            if (getIntent().hasExtra("car")) {
                car = (CarBrandModel) getIntent().getExtras().get("car");
            }
            if (getIntent().hasExtra("user")) {
                customer = (CustomerModel) getIntent().getExtras().get("user");
            }
            if (getIntent().hasExtra("recId")) {
                // The empty-string default also covers an extra that is present but null.
                recId = getIntent().getExtras().getString("recId", "");
            }
            if (getIntent().hasExtra("mileage")) {
                mileage = getIntent().getExtras().getInt("mileage");
            }

        }
        // Runs even when there are no extras, in which case config is null and the error dialog
        // appears.
        loadUrlFromConfig();


    }

    @Override
    public void createView() {

        mWebView = findViewById(R.id.wb);
        mProgressBar = findViewById(R.id.pb);
        // The bottom bar is shown before extras are read, so the button is present even when
        // config is missing.
        findViewById(R.id.fl_bottom).setVisibility(View.VISIBLE);
        ButtonBgUi bt_bottom = findViewById(R.id.bt_bottom);
        bt_bottom.setText("去下单");
        bt_bottom.setOnClickListener(v -> onSubmitClick(v));
        // initTitleBar comes after initIntentData because it reads isNeedBar and config.
        initIntentData();
        initTitleBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;
    }

    protected void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);

        mTitleBarViewController = new TitleBarViews(titleBar);

        // 根据配置决定显示或隐藏头部导航栏
        if (isNeedBar) {
            // Title text and back button are set up only when the bar is shown, so
            // config.getTitle() is read only in that case.
            mTitleBarViewController.rootContainer.setVisibility(View.VISIBLE);
            // 设置标题
            mTitleBarViewController.titleView.setText(config.getTitle());
            // 显示返回按钮
            mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);
            // 设置返回按钮响应事件
            mTitleBarViewController.backContainer.setOnClickListener(v -> backAndFinishActivity());
        } else {
            mTitleBarViewController.rootContainer.setVisibility(View.GONE);
        }
        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
    }
}

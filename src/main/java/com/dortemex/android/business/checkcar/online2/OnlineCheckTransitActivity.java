/*
 * Turns a recId into a navigation decision. Router injection and then initData fill recId. getData
 * sends recId to the shop gateway and reads back an OnlineRouteInfoModel. Type 0 with a route URL
 * goes to jumpActivity, which opens an H5 page, shows an alert dialog or opens a router page, and
 * finishes this page each time. Type 1 with an alert message shows a toast and finishes. Any other
 * outcome just finishes. A failed request offers retry, which re-runs getData, or close.
 */
package com.dortemex.android.business.checkcar.online2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.OnlineRouteInfoModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger2;

@Route(path = "/checkCar/onlineCheckTransit")
public class OnlineCheckTransitActivity extends TuhuShopBaseActivity {

    private static final String TAG = "OnlineCheckTransit";

    /**
     * Filled first by the ARouter injector, then possibly overwritten by initData; stays null if
     * the intent has neither a non-empty string extra nor a non-zero int extra, and the request
     * then sends a null recId.
     */
    @Autowired(name = "recId")
    String recId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_activity_online_check_transit);
        // Injection and initData must run before getData, because the request reads recId when it
        // is built.
        RouterHelper.inject(this);
        initTitleBar();
        initData();
        getData();
    }

    /**
     * Each call, including every retry, shows the loading view again and sends a new request with
     * the current recId; retries have no limit.
     */
    private void getData() {
        showLoadingView();
        Map<String, Object> params = new ArrayMap<>();
        params.put("recId", recId);
        // The request's own loading flag is off; the loading view opened by showLoadingView is
        // closed by finishLoadView in both callbacks.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getString(R.string.business_check_car_online_check_url))
                .loading(false)
                .response(new THHttpPlatFormResponse<OnlineRouteInfoModel>() {
                    @Override
                    public void failed(int code, String reason, String other) {
                        finishLoadView();
                        // The server's failure reason becomes the dialog message, with retry and
                        // close as the only actions.
                        THDialogHelper.showDialog(OnlineCheckTransitActivity.this, "提示", reason,
                                false,
                                "重试", dialog -> retryRequest(dialog),
                                "关闭", dialog -> {
                                    closePage(dialog);
                                });
                    }

                    // Dismisses first so that a repeated failure does not stack a second dialog
                    // over this one.
                    private void retryRequest(BaseDialog dialog) {
                        dialog.dismiss();
                        getData();
                    }

                    // Leaves the page through finishTransparent rather than finish.
                    private void closePage(BaseDialog dialog) {
                        dialog.dismiss();
                        finishTransparent();
                    }

                    @Override
                    public void success(OnlineRouteInfoModel onlineRouteInfoModel) {
                        finishLoadView();
                        // Example: type 0 with routeUrl "/ui/alert?title=A" goes to jumpActivity;
                        // type 1 with an alert message that ObjectUtil.checkNotNull rejects, or a
                        // null model, simply finishes.
                        if (onlineRouteInfoModel != null) {
                            if (onlineRouteInfoModel.getType() == 0 && ObjectUtil.checkNotNull(onlineRouteInfoModel.getRouteUrl())) {
                                jumpActivity(onlineRouteInfoModel.getRouteUrl());
                            } else if (onlineRouteInfoModel.getType() == 1 && ObjectUtil.checkNotNull(onlineRouteInfoModel.getAlertMessage())) {
                                showToast(onlineRouteInfoModel.getAlertMessage());
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                })
                .build().get(params);
    }


    private void initTitleBar() {
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
        // mEmptyView is a base-class field; it is assigned here so the base activity's loading and
        // empty handling can use this layout's view.
        mEmptyView = findViewById(R.id.empty_view);
    }


    /**
     * The string extra wins if it is non-empty. Otherwise an int extra is used if it is non-zero.
     * Example: an intent carrying the int 42 under "recId" yields recId "42".
     */
    private void initData() {
        if (getIntent() != null) {
            String recId1 = getIntent().getStringExtra("recId");
            if (!TextUtils.isEmpty(recId1)) {
                recId = recId1;
            }
            if (TextUtils.isEmpty(recId)) {
                // getIntExtra falls back to 0 when the extra is missing or not an int, so 0 is
                // treated as "no id".
                int recIdInt = getIntent().getIntExtra("recId", 0);
                if (recIdInt != 0) {
                    recId = String.valueOf(recIdInt);
                }
            }
            Logger2.d(TAG, "获取到的recId: " + recId);
        }
    }

    /**
     * Dispatches on the URL prefix. An empty URL matches no branch and the page stays open.
     */
    private void jumpActivity(String url) {
        Log.e(TAG, "jumpActivity");
        if (!TextUtils.isEmpty(url)) {
            // The "http" prefix also matches "https" URLs.
            if (url.startsWith("http")) {
                openH5Page(url);
                // Finishing after opening the target removes this transit page from the back
                // stack.
                finish();
            } else if (url.startsWith("/ui/alert")) {
                //弹框
                String dialogUrl = "appshop:/" + url;
                Log.e(TAG, dialogUrl);
                RouterUrlParser routerUrlParser = new RouterUrlParser(dialogUrl);

                String title = routerUrlParser.getParam("title");
                String content = routerUrlParser.getParam("message");
                String buttonTitle = routerUrlParser.getParam("buttonTitle");

                // A single button that only dismisses; closing the page is left to the dismiss
                // listener below.
                List<THDialogButtonModel> buttonModels = new ArrayList<>();
                buttonModels.add(new THDialogButtonModel(
                        buttonTitle,
                        new THDialogBuilder.DialogButtonClickListener() {
                            @Override
                            public void OnDialogButtonClick(THDialogContract thDialogContract, THDialogButtonModel thDialogButtonModel) {
                                if (thDialogContract != null) {
                                    thDialogContract.dismiss();
                                }
                            }
                        }
                ));

                THDialogBuilder alertDialog = new THDialogBuilder();
                // Back and outside taps cannot close the dialog, so the button is the only exit.
                // Dismissing through it fires onDismiss, which finishes the activity.
                alertDialog.setTitleText(title)
                        .setCancelable(false)
                        .setContentTextGravity(Gravity.CENTER)
                        .setCanceledOnTouchOutside(false)
                        .setContentText(content)
                        .setButtonList(buttonModels)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                alertDialog.show(this);

            } else {
                // Any other URL is handed to the router, and this page finishes right after.
                RouterHelper.goAnyActivityByRouterUrl(this, url);
                finish();
            }
        }
    }

    /**
     * Opens the common H5 route with a title bar. The release, work and ut URL fields all receive
     * the same value, so whichever one the H5 page reads, it loads this URL.
     */
    private void openH5Page(String url) {
        RouterNavigation routerNavigation = new RouterNavigation(
                this,
                "/h5/commonOrigin");
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(url);
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        routerNavigation.addSerializableParam("H5Config", h5Config);
        routerNavigation.openRouter();
    }

}

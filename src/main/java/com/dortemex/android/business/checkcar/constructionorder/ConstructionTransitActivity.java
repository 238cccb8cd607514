/*
 * A transit screen with no content of its own: it asks the shop gateway where to send the user for
 * a construction record, then routes there and closes. onCreate runs in a fixed order: it injects
 * and normalises recId, then calls getData, which sends a GET with recId. A successful response
 * either forwards a route URL to handleRouteUrl or shows a toast, and the activity then finishes.
 * A failed request shows a dialog whose retry button calls getData again and whose close button
 * ends the activity. handleRouteUrl chooses between an H5 page, an in-app alert dialog and a
 * generic router jump, based on the URL prefix.
 */
package com.dortemex.android.business.checkcar.constructionorder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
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

import logging.Logger2;

/**
 * 施工流程中转页面
 */
@Route(path = "/checkCar/constructionOrderTransit")
public class ConstructionTransitActivity extends TuhuShopBaseActivity {
    /**
     * Filled by router injection with the "recId" string extra. initData may then overwrite it.
     */
    @Autowired(name = "recId")
    String recId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_activity_construction_transit);
        // Must run before initData and getData so that recId is already set when it is normalised
        // and sent.
        RouterHelper.inject(this);
        initTitleBar();
        initData();
        getData();
    }


    /**
     * Accepts recId passed either as a string or as an int extra. A non-empty string extra wins.
     * Otherwise a non-zero int extra is converted: an int 42 gives no string value, so recId
     * becomes "42". If both are absent, recId stays empty or null and is sent that way.
     */
    private void initData() {
        if (getIntent() != null) {
            String extraRecId = getIntent().getStringExtra("recId");
            if (!TextUtils.isEmpty(extraRecId)) {
                recId = extraRecId;
            }
            if (TextUtils.isEmpty(recId)) {
                int intId = getIntent().getIntExtra("recId", 0);
                if (intId != 0) {
                    recId = String.valueOf(intId);
                }
            }
            Logger2.d("ConstructionTransit","获取到的recId: "+recId);
        }
    }

    private void initTitleBar() {
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
        // mEmptyView is inherited from the base activity, which presumably uses it for the loading
        // and finished states that getData switches between.
        mEmptyView = findViewById(R.id.empty_view);
    }

    /**
     * The request turns off its own loading indicator because showLoadingView already covers it.
     * Each call, including a retry, builds a fresh request with the current recId.
     */
    private void getData() {
        showLoadingView();
        ArrayMap map = new ArrayMap<>();
        map.put("recId", recId);
        THHttpPlatFormRequest.builder(
                null, AppConfig.getShopGateWayHost() + getString(R.string.business_check_car_work_process_url))
                .loading(false)
                .response(new THHttpPlatFormResponse<OnlineRouteInfoModel>() {
                    @Override
                    public void failed(int id, String message, String traceId) {
                        // The loading view is cleared before the dialog appears, so that retry can
                        // show it again from a clean state.
                        finishLoadView();
                        THDialogHelper.showDialog(ConstructionTransitActivity.this,
                                "提示",
                                message,
                                false,
                                "重试",
                                dialog -> retryRequest(dialog),
                                "关闭",
                                dialog -> closeAndFinish(dialog));
                    }

                    @Override
                    public void success(OnlineRouteInfoModel baseResponse) {
                        finishLoadView();
                        if (baseResponse != null) {
                            // type 0 means "navigate" and needs a non-null routeUrl. type 1 means
                            // "tell the user" and needs a non-null alertMessage. Any other
                            // combination, or a null body, simply finishes the activity, because
                            // the screen has nothing to display.
                            if (baseResponse.getType() == 0 && ObjectUtil.checkNotNull(baseResponse.getRouteUrl())) {
                                dispatchRouteUrl(ConstructionTransitActivity.this,baseResponse.getRouteUrl());
                            } else if (baseResponse.getType() == 1 && ObjectUtil.checkNotNull(baseResponse.getAlertMessage())) {
                                showToast(baseResponse.getAlertMessage());
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }

                    // Dismisses first, then re-runs getData. Each retry can fail again and open a
                    // new dialog.
                    private void retryRequest(BaseDialog dialog) {
                        dialog.dismiss();
                        refreshData(ConstructionTransitActivity.this);
                    }

                    // Uses finishTransparent rather than finish. This is the only exit path that
                    // does.
                    private void closeAndFinish(BaseDialog dialog) {
                        dialog.dismiss();
                        finishTransparent();
                    }
                }).build().get(map);
    }

    /**
     * Static relays that let the anonymous response class reach the activity's private methods
     * through an explicit activity reference.
     */
    static void refreshData(ConstructionTransitActivity activity) {
        activity.getData();
    }


    static void dispatchRouteUrl(ConstructionTransitActivity activity,String url){
        activity.handleRouteUrl(url);
    }

    /**
     * Path prefix that marks a route URL as a request for a native alert dialog rather than a
     * page.
     */
    private static final String ALERT_KEY = "/ui/alert";

    /**
     * Dispatches on the URL prefix. An "http" prefix (which also matches "https") opens the H5
     * container. "/ui/alert" shows a dialog. Anything else goes to the router. The http and router
     * branches finish the activity at once. The alert branch finishes it only when the dialog is
     * dismissed. An empty URL does nothing and leaves the activity open.
     */
    private void handleRouteUrl(String url) {
        Log.e("OnlineCheckTransit", "jumpActivity");
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                openH5Page(url);
                finish();
            } else if (url.startsWith(ALERT_KEY)) {
                String finalUrl = "tuhushop:/" + url;
                Log.e("OnlineCheckTransit", finalUrl);
                RouterUrlParser parser = new RouterUrlParser(finalUrl);
                String title = parser.getParam("title");
                String content = parser.getParam("message");
                String btnText = parser.getParam("buttonTitle");
                List<THDialogButtonModel> buttonModelList = new ArrayList<>();
                buttonModelList.add(new THDialogButtonModel(btnText, new THDialogBuilder.DialogButtonClickListener() {
                    @Override
                    public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel model) {
                        // The single button only dismisses the dialog. The dismiss listener below
                        // then closes the activity.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }));
                THDialogBuilder builder = new THDialogBuilder();
                // Back-press and outside-touch cancelling are both disabled, so the button is the
                // only way to dismiss the dialog and leave the screen.
                builder.setTitleText(title)
                        .setCancelable(false)
                        .setContentTextGravity(Gravity.CENTER)
                        .setCanceledOnTouchOutside(false)
                        .setContentText(content)
                        .setButtonList(buttonModelList)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                ConstructionTransitActivity.this.finish();
                            }
                        });

                builder.show(this);
            } else {
                RouterHelper.goAnyActivityByRouterUrl(this, url);
                finish();
            }
        }
    }

    /**
     * Opens the common H5 container with the title bar on. It stores the same URL as the release,
     * work and ut URLs, so the page loads identically whichever of those the container reads.
     */
    private void openH5Page(String url) {
        RouterNavigation navigation = new RouterNavigation(this, "/h5/commonOrigin");
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(url);
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        navigation.addSerializableParam("H5Config", h5Config);
        navigation.openRouter();
    }

}

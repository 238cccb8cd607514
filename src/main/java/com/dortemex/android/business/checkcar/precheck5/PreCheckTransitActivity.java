/*
 * Looks up the pre-check flow for a reception id from the shop gateway, opens the returned route
 * and then closes. recId comes from router injection, but a "receiveId" extra replaces it. A URL
 * starting with "http" opens in the common H5 page; any other value is parsed as a router URI. On
 * failure, it shows the error as a toast and closes.
 */
package com.dortemex.android.business.checkcar.precheck5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckProcessModel;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

/**
 * 查询预检流程路由并跳转
 */
@Route(path = "/receiveCheck/newPreCheck")
public class PreCheckTransitActivity extends TuhuShopBaseActivity {
    @Autowired(name = "recId")
    String recId;

    private void routeTo(String flowUrl) {
        if (!TextUtils.isEmpty(flowUrl)) {
            if (flowUrl.startsWith("http")) {
                openH5(flowUrl);
            } else {
                Uri uri = Uri.parse(flowUrl);
                RouterHelper.goActivityByRouter(uri);
            }

        }
    }

    /**
     * The same URL is set as the release, work and ut URL, so the H5 page loads it whichever of
     * these it picks; the config travels as a serializable parameter named "H5Config".
     */
    private void openH5(String flowUrl) {
        RouterNavigation routerNavigation = new RouterNavigation(this,
            "/h5/commonOrigin");
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(flowUrl);
        h5Config.setWorkUrl(flowUrl);
        h5Config.setUtUrl(flowUrl);
        routerNavigation.addSerializableParam("H5Config", h5Config);
        routerNavigation.openRouter();
    }

    /**
     * The activity shows its own loading view, so the request's loading is off. Success closes
     * with finish() whether or not a route was opened; failure closes after the toast.
     */
    private void getData() {
        showLoadingView();
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("recId",String.valueOf(recId));

        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getString(R.string.business_checkcar_per_check_route))
            .loading(false)
            .response(new THHttpPlatFormResponse<QualityCheckProcessModel>() {

                @Override
                public void failed(int errorCode, String errorMessage, String orignErrorMessage) {
                    finishLoadView();
                    showLongToast(errorMessage);
                    finishTransparent();
                }

                @Override
                public void success(QualityCheckProcessModel qualityCheckProcessModel) {
                    finishLoadView();
                    if (qualityCheckProcessModel!=null){
                        routeTo(qualityCheckProcessModel.getRouteUrl());
                    }
                    finish();
                }

            }).build().get(map);
    }

    private void initTitleBar() {
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
        mEmptyView=findViewById(R.id.empty_view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_activity_quality_transit);
        RouterHelper.inject(this);//用于接收路由传递的参数
        initTitleBar();
        // Checked after injection, so a "receiveId" extra takes priority over the injected recId.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("receiveId")) {
                recId = intent.getStringExtra("receiveId");
            }
        }
        getData();
    }

}

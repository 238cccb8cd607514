/*
 * Shows the waiting-for-cross-quality-check screen for one check. After setup it fetches that
 * check by checkId from the shop gateway and fills the car card, the inspector line and an
 * empty-data panel from the reply. The VIN row and the reassign tag are always hidden here, so the
 * page only displays data, and its one action is the back button. A failed fetch swaps in an error
 * view whose retry button calls the same fetch again.
 */
package com.dortemex.android.business.checkcar.qualitycheck;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityCheckData;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityCheckMainModel;
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckPersonModel;
import com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.List;
import java.util.Map;

/**
 * 等待交叉质检页面
 */
@Route(path = "/checkCar/crossQualityCheckWaiting")
public class QualityCheckWaitingCrossActivity extends TuhuShopBaseActivity {

    private TextView msgView;
    private ImageView carLogoView;
    private TextView carVehicleView;
    private TextView salesNameView;
    private TextView carPlateView;
    private TextView checkPersonView;
    private TagView reassignTechView;
    private View emptyDataView;
    /**
     * Filled by RouterHelper.inject from the Intent's "checkId" extra, and sent as the only query
     * parameter of the fetch.
     */
    @Autowired(name = "checkId")
    String checkId;


    /**
     * Order matters: the layout must be set before any findViewById, and inject must run before
     * getData so the request carries checkId rather than null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_activity_quality_waiting_cross_check);
        RouterHelper.inject(this);
        initTitleBar();
        initView();
        getData();
    }

    private void initTitleBar() {
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("质检");
    }

    private void initView() {
        // Stored in the inherited mEmptyView field rather than a local one, so the base class can
        // reach this view.
        mEmptyView = findViewById(R.id.empty_view);
        carLogoView = findViewById(R.id.iv_brand_logo);
        carVehicleView = findViewById(R.id.tv_vehicle);
        salesNameView = findViewById(R.id.tv_saleName);
        carPlateView = findViewById(R.id.tv_carNo);
        TextView hintView = findViewById(R.id.tv_text);
        hintView.setText(R.string.check_car_cross_quality_hint);
        // The car card's VIN icon, VIN text and copy button are hidden, leaving only the logo,
        // model, sales name and plate.
        findViewById(R.id.iv_vin).setVisibility(View.GONE);
        findViewById(R.id.tv_vin).setVisibility(View.GONE);
        findViewById(R.id.tv_copy).setVisibility(View.GONE);
        // Back closes via finishTransparent without setting any result.
        findViewById(R.id.back).setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        checkPersonView = findViewById(R.id.tv_check_person);
        reassignTechView = findViewById(R.id.tv_reassign_tech);
        emptyDataView = findViewById(R.id.view_empty_data);
        msgView = findViewById(R.id.tvMsg);
        msgView.setText(R.string.check_car_quality_waiting_cross_check);
    }

    /**
     * 初始化数据
     */
    private void getData() {
        // Shows the base loading view, then issues a GET to the gateway host plus the
        // waiting-cross path with checkId as its query map; the reply is parsed as
        // CrossQualityCheckMainModel.
        showLoadingView();
        Map<String, String> map = new ArrayMap<>();
        map.put("checkId", checkId);
        String url = AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_cross_wait_cross);
        THHttpPlatFormRequest.builder(this, url)
                .response(new THHttpPlatFormResponse<CrossQualityCheckMainModel>() {
                    @Override
                    public void failed(int code, String message, String rawResponse) {
                        // Replaces the content with a failure view showing the server message;
                        // tapping its button reruns getData, which shows the loading view again.
                        failedLoadView("", message, "点击重试", v -> {
                            getData();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }

                    @Override
                    public void success(CrossQualityCheckMainModel content) {
                        // A null body skips all three fillers and leaves the layout's default
                        // texts and panel visibility, but the loading view is still cleared below.
                        if (content != null) {
                            showCarInfo(content.getCarInfo());
                            showCheckPerson(content.getCheckPerson());
                            showEmptyState(content.getCheckData());
                        }
                        finishLoadView();
                    }
                }).build().get(map);


    }

    /**
     * 展示车辆信息
     *
     * @param carInfo
     */
    private void showCarInfo(UserCarSimpleInfo carInfo) {
        // A null carInfo leaves the card untouched.
        if (carInfo != null) {
            ImageLoaderUtils.INSTANCE.displayIcon(carLogoView, carInfo.getCarBrandUrl());
            carVehicleView.setText(carInfo.getVehicle());
            salesNameView.setText(carInfo.getSalesName());
            carPlateView.setText(carInfo.getCarPlate());
        }
    }

    /**
     * 展示暂无交叉质检
     */
    private void showEmptyState(List<CrossQualityCheckData> data) {
        // Visibility follows ObjectUtil.checkNotNull on the list: the panel is hidden when the
        // check passes and shown when it fails.
        if (ObjectUtil.checkNotNull(data)) {
            emptyDataView.setVisibility(View.GONE);
        } else {
            emptyDataView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 展示质检员信息
     *
     * @param person
     */
    private void showCheckPerson(QualityCheckPersonModel person) {
        // With no inspector, the same format string is filled with an empty name rather than being
        // hidden.
        if (person == null) {
            checkPersonView.setText(getString(R.string.check_car_quality_inspector_person, ""));
        } else {
            checkPersonView.setText(getString(R.string.check_car_quality_inspector_person, person.getEmployeeName()));
        }
        // The reassign tag is hidden on every reply, so no reassignment can start from this page.
        reassignTechView.setVisibility(View.GONE);
    }


}

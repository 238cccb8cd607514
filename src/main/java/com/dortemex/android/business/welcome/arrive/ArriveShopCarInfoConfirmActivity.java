/*
 * Routed activity for confirming a vehicle's details, which it does by hosting an
 * ArriveShopEditCarInfoFragment. In onCreate the routing extras are injected first, then
 * initIntentData and initView, because the fragment is given recId and goVerifyCode during setup.
 * When the fragment's callback reports a confirmed car, the activity closes. A "more" menu in the
 * title bar opens a reason dialog for the leave-without-consuming action.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.fragment.ArriveShopEditCarInfoFragment;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.popover.THPopoverListModel;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import dealer.callback.CarInfoDataCallback;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

@Route(path = "/welcome/arriveShopCarInfoConfirm")
public class ArriveShopCarInfoConfirmActivity extends TuhuShopBaseActivity {

    private CarBrandModel mCarBrand;
    @Autowired(name = "fromSource")
    public int mFromSource;

    @Autowired(name = "recId")
    String recId;
    @Autowired(name = "goVerifyCode")
    boolean goVerifyCode;
    /**
     * initIntentData replaces this default with the customerType extra, which is null when the
     * extra is absent.
     */
    private String customerType = AppConfig.defaultCategory;

    private ArriveShopEditCarInfoFragment carInfoFragment;
    /**
     * Passed unchanged to the fragment's setData.
     */
    private int sourceType = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_welcome_arrive_shop_car_info_confirm_activity);
        SensorBuryData.trackShowElement("car_info_show", "welcome/receptionLunBaoCarV2",
                "接车-预检车辆信息", "showElement");
        // Must run before initView, which reads the injected recId and goVerifyCode.
        RouterHelper.inject(this);
        initIntentData();
        initView();
        initTitleBar();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String recId = intent.getStringExtra("recId");
            // A recId extra replaces the injected value only when it is non-null.
            if (ObjectUtil.checkNotNull(recId)) {
                this.recId = recId;
            }
            customerType = intent.getStringExtra("customerType");
        }
    }

    private void initTitleBar() {

        View statusLayout = findViewById(R.id.view_bwascica_title_bar);
        TitleBarViews titleBarViews = new TitleBarViews(statusLayout);
        titleBarViews.titleView.setText("车辆信息确认");
        titleBarViews.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleBarViews.titleView.setTextColor(getResources().getColor(R.color.gray700));
        titleBarViews.lineView.setVisibility(View.GONE);

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setText("更多");
        titleBarViews.tvText.setTextColor(ColorPalette.getInstance().getGray700());
        titleBarViews.tvText.setOnClickListener(v->{
            showMoreMenu(v);
        });

        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.white100, true);
        TitleBarHelper.setStatusBarTextColor(this, false);
    }

    @SensorsDataInstrumented
    private void showMoreMenu(View view) {
        List<THPopoverListModel> list = new ArrayList<>();
        list.add(new THPopoverListModel("LEAVE_WITHOUT_CONSUME", "未消费离店"));
        PopoverWindow.builder(this)
                .popoverArrowPosition(THPopoverArrowPosition.TOP_RIGHT)
                .menuList(list)
                .onPopoverMenuItemClickListener((pos, key, itemData) -> {
                    onMenuItemClick(pos, key, itemData);
                }).build().show(view,
                -DensityUtils2.dp2px(8),
                -DensityUtils2.dp2px(9));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    private void onMenuItemClick(int pos, String key, THPopoverListModel itemData) {
        // A null key is ignored; only the leave-without-consuming key opens the reason dialog,
        // with the source and recId.
        if (ObjectUtil.checkNotNull(key)) {
            switch (key) {
                case "LEAVE_WITHOUT_CONSUME":
                    WelcomeReceiveHelper.getInstance().showReasonDialog(this, mFromSource, recId, "LEAVE_WITHOUT_CONSUME");
                    break;
            }
        }
    }


    private void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A fragment already in the container, for example after recreation, is reused instead of
        // a new one being added.
        carInfoFragment = (ArriveShopEditCarInfoFragment) fm.findFragmentById(R.id.fragment_bwascica_car_info);
        boolean restored = carInfoFragment != null;
        if (!restored) {
            carInfoFragment = new ArriveShopEditCarInfoFragment();
        }
        // setData and the listener are applied to restored fragments too, so they get this
        // instance's values and callback.
        carInfoFragment.setData(recId, sourceType, goVerifyCode);
        carInfoFragment.setUserVisibleHint(true);
        carInfoFragment.setCarInfoListener(new CarInfoDataCallback() {
            @Override
            public void onCarInfoDataCallBack(CarBrandModel carBrandModel, String lastVINTime) {
                // The confirmed car is stored and the screen closes right away.
                mCarBrand = carBrandModel;
                Logger2.e("确认成功");
                finishTransparent();
            }
        });
        if (!restored) {
            transaction.add(R.id.fragment_bwascica_car_info, carInfoFragment);
        }
        // Committed even when nothing was added, in which case the transaction is empty.
        transaction.commit();

    }


}

/*
 * Hosts ArriveShopEditCarInfoFragment to add, edit or change a car and turns its callbacks into
 * this activity's result. onCreate reads the intent extras, hands them all to the fragment through
 * setData, puts the fragment in its container and sets the title from actionType. When the
 * fragment reports saved car data, the result carries the car and, depending on the mode, the new
 * carId and an add or edit tag, and the screen then closes. A status callback can switch the mode,
 * for instance from add to edit, which redraws the title and, on reaching edit, tracks the save.
 */
package com.dortemex.android.business.welcome.arrive;

import dealer.callback.CarInfoDataCallback;
import dealer.callback.CarStatusCallback;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.fragment.ArriveShopEditCarInfoFragment;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import logging.Logger2;

/**
 * The router opens this screen by this path; the car, user, mode and required-field flags come in
 * as extras read in initIntentData.
 */
@Route(path = "/welcome/addOrEditNewCarInfo")
public class ArriveShopEditCarInfoActivity extends TuhuShopBaseActivity {

    private CarBrandModel carBrand;
    private String userId;
    private String customerType;
    /**
     * Holds one of the four mode constants below. It defaults to add when the extra is missing and
     * can later be changed by the fragment's status callback.
     */
    private int actionType;
    /**
     * 新增车型接口
     */
    private final int actionTypeAdd = 1;
    /**
     * 修改车型接口
     */
    private final int actionTypeEdit = 2;
    /**
     * The two change modes are handled the same way, with a result that carries only the car.
     */
    private final int actionTypeChangeA = 3;
    private final int actionTypeChangeB = 4;

    private String pageType;
    private String recId;

    /**
     * Defaults to 1 and is passed to the fragment unchanged.
     */
    private int addCarInfoType;

    private ArriveShopEditCarInfoFragment carInfoFragment;

    /**
     * 车架号是否必须录
     */
    private boolean vinRequired = false;
    private boolean mileageRequired = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_welcome_arrive_shop_edit_car_info_activity);

        initIntentData();
        initView();
        initTitleBar();
    }

    /**
     * Rebuilt on every successful data callback before being set as the result.
     */
    private Intent resultIntent;

    /**
     * Sends a save-success analytics event only for the three supplement page types, each mapped
     * to its own page label. The event is skipped when carBrand is null and includes the car
     * serialised as JSON.
     */
    private void trackSaveSuccess() {
        if (pageType.equals("receive-detail-supplement") || pageType.equals("new-receive-supplement") || pageType.equals("dispatch-supplement")) {
            String pageName = "";
            switch (pageType) {
                case "receive-detail-supplement":
                    pageName = "到店记录详情页-编辑车辆信息";
                    break;
                case "new-receive-supplement":
                    pageName = "蓝虎迎客页面-编辑车辆信息";
                    break;
                case "dispatch-supplement":
                    pageName = "到店记录列表-编辑车辆信息";
                    break;
            }
            if (carBrand != null) {
                // The payload reads as the save-success text, then the page label, then "carInfo:"
                // followed by the car JSON.
                SensorBuryData.trackClickElement("car_info_change_new", getTrackUrl(), String.format("%s - %s - carInfo:%s", "保存成功", pageName, JSON.toJSONString(carBrand)), "clickElement");
            }
        }
    }


    /**
     * When extras are missing, the mode falls back to add, addCarInfoType to 1 and both required
     * flags to false.
     */
    private void initIntentData() {
        if (getIntent() != null) {
            carBrand = (CarBrandModel) getIntent().getSerializableExtra("mCarBrandInfo");
            userId = getIntent().getStringExtra("mUserId");
            customerType = getIntent().getStringExtra("mCustomerType");
            actionType = getIntent().getIntExtra("actionType", actionTypeAdd);
            pageType = getIntent().getStringExtra("pageType");
            recId = getIntent().getStringExtra("recId");
            addCarInfoType = getIntent().getIntExtra("addCarInfoType", 1);
            vinRequired = getIntent().getBooleanExtra("isVinRequired", false);
            mileageRequired = getIntent().getBooleanExtra("isMileageRequired", false);
        }
    }

    /**
     * The add title appears only in add mode; this method runs again after a mode switch so the
     * title follows it.
     */
    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar);
        TitleBarViews titleBars = new TitleBarViews(titleBar);
        titleBars.titleView.setText(actionType == actionTypeAdd ? "新增车辆" : "车辆信息");
        titleBars.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleBars.titleView.setTextColor(getResources().getColor(R.color.gray700));
        titleBars.lineView.setVisibility(View.GONE);
        titleBars.backContainer.setVisibility(View.VISIBLE);
        titleBars.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TitleBarHelper.setTitleBarColor(this, titleBars.statusBarView, R.color.white100, true);
        TitleBarHelper.setStatusBarTextColor(this, false);
    }

    /**
     * The fragment receives every extra through setData before it is attached, so its inputs are
     * in place before its own lifecycle starts.
     */
    private void initView() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        carInfoFragment = new ArriveShopEditCarInfoFragment();
        carInfoFragment.setData(carBrand, addCarInfoType, recId, actionType, pageType, userId, customerType, vinRequired, mileageRequired);
        carInfoFragment.setCarInfoListener(new CarInfoDataCallback() {
            @Override
            public void onCarInfoDataCallBack(CarBrandModel model, String carId) {
                // The returned model replaces carBrand before the result is built, so the caller
                // gets the saved version.
                carBrand = model;
                switch (actionType) {
                    case actionTypeAdd:
                        //新增车型接口成功
                        Logger2.e("新增车型成功");
                        resultIntent = new Intent();
                        resultIntent.putExtra("car", carBrand);
                        resultIntent.putExtra("carId", carId);
                        // 区分是编辑车型还是新增车型
                        resultIntent.putExtra("actionType", "addFlag");
                        // Add mode also returns the new carId and tags
                        // the result "addFlag" so the caller can tell it apart from an edit.
                        setResult(RESULT_OK, resultIntent);
                        finishTransparent();
                        break;
                    case actionTypeEdit:
                        //修改车型接口成功
                        Logger2.e("修改车型成功");
                        // In edit mode the save is tracked before the result is set and the screen
                        // closes.
                        trackSaveSuccess();
                        resultIntent = new Intent();
                        resultIntent.putExtra("car", carBrand);
                        // 区分是编辑车型还是新增车型
                        resultIntent.putExtra("actionType", "editFlag");
                        setResult(RESULT_OK, resultIntent);
                        finishTransparent();
                        break;
                    case actionTypeChangeA:
                    // Falls through, so both change modes share one branch.
                    case actionTypeChangeB:
                        //更改车辆成功
                        Logger2.e("更改车辆成功");
                        resultIntent = new Intent();
                        resultIntent.putExtra("car", carBrand);
                        setResult(RESULT_OK, resultIntent);
                        finishTransparent();

                        break;
                }
            }
        });

        carInfoFragment.setmChangeEditOrCreateStatusListener(new CarStatusCallback() {
            @Override
            public void changeStatus(int status, CarBrandModel model) {
                // Replacing actionType here decides which branch a later data callback takes.
                actionType = status;//新增车辆转编辑车辆
                carBrand = model;
                initTitleBar();
                if (actionType == actionTypeEdit) {
                    Logger2.e("新增转编辑 -> 修改车型成功");
                    trackSaveSuccess();
                }
            }
        });
        transaction.replace(R.id.fragment_edit_car_info, carInfoFragment);
        // Committing while allowing state loss avoids the exception a normal commit throws after
        // the activity's state has been saved.
        transaction.commitAllowingStateLoss();
    }
}

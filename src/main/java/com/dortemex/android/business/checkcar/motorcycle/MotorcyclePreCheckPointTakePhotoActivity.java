/*
 * Runs the photo step of a two-wheel pre-check point on top of the inherited capture flow. It
 * supplies its layout, hides the example image and shows the camera container with a closed-path
 * overlay built from the inherited guideLines. The title shows optionName. Both the title-bar back
 * button and the system back key remove files and finish with a result intent.
 */
package com.dortemex.android.business.checkcar.motorcycle;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.router.RouterNavigator;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.view.CustomClosedPathView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;

/**
 * 包   名：  com.dortemex.android.business.checkcar.motorcycle
 * 描   述： 两轮预检：拍摄照片页
 */
@Route(path = "/checkCar/preCheck/motorcycle/takePhoto")
public class MotorcyclePreCheckPointTakePhotoActivity extends MotorcycleBaseTakePhotoActivity {

    @Override
    int getLayoutId() {
        return R.layout.business_check_car_motor_pre_check_point_take_photo_activity;
    }

    @Override
    Intent buildResultIntent() {
        Intent intent = new Intent();
        // The receiving screen must read these two keys; the inherited abnormalImageUrl goes under
        // "imageUrl" and originImageUrl under "originUrl".
        intent.putExtra("imageUrl", abnormalImageUrl);
        intent.putExtra("originUrl", originImageUrl);
        return intent;
    }

    @Override
    protected void initData() {
        RouterNavigator.inject(this);
        super.initData();
        // Value 1 marks this as the photo page; the video page sets 2.
        pageType = 1;
    }

    @Override
    protected void initView() {
        super.initView();
        exampleImageView.setVisibility(View.GONE);
        cameraContainer.setVisibility(View.VISIBLE);
        CustomClosedPathView closedPathView = new CustomClosedPathView(this);
        closedPathView.setPoints(guideLines, true);
        // addView appends, so the overlay draws above any earlier children of the container.
        cameraContainer.addView(closedPathView);
    }

    @Override
    void initPageViews() {
        findViewById(R.id.tv_back_text).setOnClickListener(this::onBackClick);
        ((THTextView) findViewById(R.id.tv_title_text)).setText(optionName);
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Both back paths share this order: remove files first, then finish with the result.
        cleanUpFiles();
        finishWithResult();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBackPressed() {
        cleanUpFiles();
        finishWithResult();
    }

    @Override
    public String getTrackPrefixName() {
        return "两轮预检 - 拍摄照片 - ";
    }

}

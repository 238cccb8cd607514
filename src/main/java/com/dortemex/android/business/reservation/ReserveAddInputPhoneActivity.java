/*
 * Screen for typing a phone number to start a new reservation. onCreate sets the layout, runs
 * RouterHelper.inject, registers itself with ReserveUtils, and then builds the title bar and the
 * input view. The area-code label shows 852 when isHKG() holds and 86 otherwise. Pressing Next
 * passes the trimmed input to doPhoneSearch and then records the click for tracking.
 */
package com.dortemex.android.business.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

/**
 * 新建预约--输入电话
 */
@Route(path = "/reserve/search")
public class ReserveAddInputPhoneActivity extends ReserveBaseActivity {

    @Autowired
    String phone;

    /**
     * 默认中国区号
     */
    private long areaCode = 86L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_reservation_activity_reserve_add_input_phone);
        // Runs before initView, so any value it puts in the phone field is already there when
        // initView reads it.
        RouterHelper.inject(this);

        ReserveUtils.addActivity(this);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.titleView.setText("添加预约");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // The back button closes the screen with finishTransparent and then reports the click to
        // Sensors Data tracking.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initView() {
        if (isHKG()) {
            areaCode = 852L;
        } else {
            areaCode = 86L;
        }
        TextView tvMobileArea = findViewById(R.id.business_reserve_tv_mobile_area);
        // The long is formatted as plain digits, so 852 becomes "+852".
        tvMobileArea.setText(String.format("+%s", areaCode));
        ClearEditText searchEdit = findViewById(R.id.search_edit);
        ButtonBgUi btNext = findViewById(R.id.bt_next);
        // 搜索监听
        btNext.setOnClickListener(v -> onSearchClick(searchEdit, v));

        // 自动弹起软键盘
        showInputMethod(searchEdit);
        Intent intent = getIntent();
        if (ObjectUtil.checkNotNull(intent)) {
            String phone = intent.getStringExtra("phone");
            if (ObjectUtil.checkNotNull(phone)) {
                searchEdit.setText(phone);
            }
        }
        // Runs after the intent check, so a non-empty phone field replaces whatever text the extra
        // put into the edit box.
        if (!TextUtils.isEmpty(phone)) {
            searchEdit.setText(phone);
        }
    }

    /**
     * 点击搜索手机号
     */
    @SensorsDataInstrumented
    private void onSearchClick(ClearEditText searchEdit, View view) {
        // Surrounding spaces are trimmed before the search, and an empty box yields an empty
        // string.
        String phone = searchEdit.getText().toString().trim();
        doPhoneSearch(phone);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * A static screen that explains the staircase rule. It sets only the layout and a title bar with
 * no title text.
 */
package com.dortemex.android.business.employee.performance;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;

/**
 * 绩效 阶梯规则说明
 */
public class PerformanceStaircaseActivity extends TuhuShopBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_performance_staircase);

        initTitleBar();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {

        View titleView = findViewById(R.id.view_title_bar_ref);
        final TitleBarViews titleBar = new TitleBarViews(titleView);

        titleBar.backContainer.setVisibility(View.VISIBLE);
        // The back icon is replaced with a cancel icon, and closing uses the alpha transition that
        // pairs with the alpha open used by the settings screen.
        titleBar.backButton.setImageResource(R.drawable.business_base_cancel);
        titleBar.backContainer.setOnClickListener(v -> {
            finishWithAlphaTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }
}

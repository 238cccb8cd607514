/*
 * Shows a static page from its layout with only a close control; nothing is loaded and no title
 * text is set.
 */
package com.dortemex.android.business.employee.performance;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;

public class PerformanceResponsibleSalaryActivity extends TuhuShopBaseActivity {

    private void initTitleBar() {
        View paddingField = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(paddingField);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // The back slot shows a cancel icon. Tapping it closes the page with
        // finishWithAlphaTransparent and reports the click to analytics, the same pattern the
        // other performance screens follow with finishTransparent.
        titleBarViews.backButton.setImageResource(R.drawable.business_base_cancel);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishWithAlphaTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_responsible_salary);
        initTitleBar();
    }
}

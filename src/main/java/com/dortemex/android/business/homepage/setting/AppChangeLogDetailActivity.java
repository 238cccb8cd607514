/*
 * Shows the change text for one app version. onCreate sets the layout, sets up the title bar, then
 * puts the "info" string extra from AppChangeLogActivity into the text view. The title-bar back
 * button closes the screen with finishTransparent.
 */
package com.dortemex.android.business.homepage.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

/**
 * 本版本更新内容界面
 */

public class AppChangeLogDetailActivity extends TuhuShopBaseActivity {

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.titleView.setText("版本记录");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Besides closing the screen, reports the click to SensorsDataAutoTrackHelper, as the list
        // screen does.
        titleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        try {
            TextView tvContent = (TextView) findViewById(R.id.tv_version_info);
            // If the text view or the intent is missing, the text is simply left unset.
            if (tvContent != null) {
                Intent intent = getIntent();
                if (intent != null) {
                    String info = intent.getStringExtra("info");
                    // A missing extra comes back as null, which TextView shows as empty text.
                    tvContent.setText(info);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and, if an ITrackUsabilityDispatch service is registered,
            // reported through it; the screen still opens with the text unset.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null){
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_change_log_detail);
        initTitleBar();
        // Runs after setContentView, so findViewById can find the text view in the inflated
        // layout.
        initView();
    }
}

/*
 * Shown when a customer search finds nothing, and offers to open the customer edit-or-add screen.
 * onCreate sets the layout and title bar and then runs initView before initViewAndData, because
 * the latter hides the use-order button. The search values come from the intent extras. The
 * fill-info action forwards the phone and place number only when searchType is 0, then closes this
 * screen.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.customer.CustomerInfoEditOrAddActivity;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

/**
 * 检索不到客户信息
 **/
public class WelcomingSearchNoResultActivity extends TuhuShopBaseActivity {
    private ButtonBgUi fillInfoButton;
    private ButtonBgUi useOrderButton;
    private String searchText = "";
    private String placeNum = "";
    private String customerType;
    private View titleBar;
    private int searchType;

    /**
     * Returns RESULT_OK to the caller and closes; the button that calls this is hidden in
     * initViewAndData.
     */
    @SensorsDataInstrumented
    private void onUseOrderClick(View view) {
        setResult(RESULT_OK);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initListener() {
        fillInfoButton.setOnClickListener(v -> {

            Intent intent = new Intent(this, CustomerInfoEditOrAddActivity.class);
            // With searchType 0 the search text is passed on as the phone; any other type sends
            // empty strings for phone and place number.
            intent.putExtra("phone", searchType == 0 ? searchText : "");
            intent.putExtra("placeNum", searchType == 0 ? placeNum : "");
            intent.putExtra("customerType", customerType);
            startActivity(intent);
            //切换动画
            openTransparent();
            //关闭当前界面
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        useOrderButton.setOnClickListener(v -> onUseOrderClick(v));

    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarView = new TitleBarViews(titleBar);
        titleBarView.titleView.setText("查询结果");
        titleBarView.backContainer.setVisibility(View.VISIBLE);
        titleBarView.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarView.statusBarView, R.color.th_color_white);

    }

    private void initView() {
        fillInfoButton = (ButtonBgUi) findViewById(R.id.bt_fill_info);
        useOrderButton = (ButtonBgUi) findViewById(R.id.bt_use_order_welcome);
    }

    private void initViewAndData() {

        searchText = getIntent().getExtras().getString("searchText", "");
        placeNum = getIntent().getExtras().getString("placeNum", "");
        // With no customerType extra, AppConfig.defaultCategory is used.
        customerType = getIntent().getExtras().getString("customerType", AppConfig.defaultCategory);
        searchType = getIntent().getExtras().getInt("searchType", 0);
        getIntent().getExtras().getString("orderNum", "0");
        // Hidden on every launch, so only the fill-info path is offered.
        useOrderButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_activity_search_no_result);
        initTitleBar();
        // Must precede initViewAndData, which uses the buttons this method looks up.
        initView();
        initViewAndData();
        initListener();
    }
}

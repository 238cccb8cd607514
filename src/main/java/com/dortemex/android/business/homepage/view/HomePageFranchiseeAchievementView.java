/*
 * Shows three franchisee figures (customer count, average earnings per customer and total
 * earnings) and lets the user reveal or mask them. getTotalEarnings fetches a JSON object from the
 * shop gateway, copies the three values as strings into fields and calls updateAmountDisplay. That
 * method either formats the values with FormatUtils.formatNumDisplay or writes "****", according
 * to hidden. The toggle flips hidden unless the function is reported offline, and refreshData
 * repeats the fetch.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

/**
 * 首页今日成绩
 */
public class HomePageFranchiseeAchievementView extends HomePageBaseView {

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_franchisee_today_achievement;
    }

    private TextView toggleView;
    private TextView customerView;
    private TextView averageView;
    private TextView profitView;

    /**
     * True shows the formatted figures and false shows "****". It starts false, so loaded figures
     * stay masked until the first permitted toggle.
     */
    private boolean hidden = false;

    /**
     * Raw strings from the last successful response; they are null before it and are kept
     * unchanged when a request fails.
     */
    private String customerCount;
    private String averageEarnings;
    private String totalEarnings;

    public HomePageFranchiseeAchievementView(@NonNull Context context) {
        super(context);
    }

    public HomePageFranchiseeAchievementView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageFranchiseeAchievementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void handleLogic() {
        toggleView = findViewById(R.id.tvShow);
        profitView = findViewById(R.id.tvProfit);
        customerView = findViewById(R.id.tvCustomer);
        averageView = findViewById(R.id.tvAverage);

        // Runs after the three figure views are found, because its success callback writes to them
        // through updateAmountDisplay.
        getTotalEarnings();

        ((FrameLayout) findViewById(R.id.flAchievement)).setOnClickListener(v -> onDetailClick(v));
        toggleView.setOnClickListener(v -> onToggleClick(v));
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @SensorsDataInstrumented
    private void onDetailClick(View view) {
        if (null != funClickListener) {
            funClickListener.onClickFun(appModuleInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * While FunctionDisableHelper reports the function offline, the tap is still sent to analytics
     * but the mode does not change. context must be an Activity, since it is cast before the
     * check.
     */
    @SensorsDataInstrumented
    private void onToggleClick(View v) {
        // 此功能是否离线
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        hidden = !hidden;
        updateAmountDisplay();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateAmountDisplay() {
        if (hidden) {
            toggleView.setText(context.getString(R.string.icon_password_show));
            bindEarnings();

        } else {
            toggleView.setText(context.getString(R.string.icon_password_hide));
            customerView.setText("****");
            averageView.setText("****");
            profitView.setText("****");
        }
    }

    private void bindEarnings() {
        // Before the first response the three fields are still null and are passed on unchanged.
        customerView.setText(FormatUtils.formatNumDisplay(customerCount));
        averageView.setText(FormatUtils.formatNumDisplay(averageEarnings));
        profitView.setText(FormatUtils.formatNumDisplay(totalEarnings));
    }

    @Override
    public void refreshData() {
        getTotalEarnings();
    }

    private void getTotalEarnings() {
        // GET on the gateway host plus the total-earnings path string from the application's
        // resources. failed is empty, so errors leave the display unchanged.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.business_homepage_finance_franchisee_total_earnings))
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        // fastjson's getString gives null for a missing key and the text form of a
                        // numeric value, so a count of 12 is stored as "12".
                        customerCount = response.getString("totalCustomerCount");
                        averageEarnings = response.getString("totalCustomerEarningsAvg");
                        totalEarnings = response.getString("totalEarnings");
                        updateAmountDisplay();
                    }

                    @Override
                    public void failed(int code, String message, String originalResponse) {

                    }
                })
                .build()
                .get();
    }

}

/*
 * Shows two monthly franchisee amounts, total earnings and total expenses, with a reveal/mask
 * toggle. handleLogic wires the item and toggle clicks, then getFinanceInfo loads a
 * HomePageFranchiseeMonthProfitModel from the shop gateway into profitModel and calls
 * updateAmountDisplay on success. That method uses the shared hidden flag to write either the two
 * stored amounts or "****". The toggle flips the flag unless the function is reported offline, and
 * refreshData repeats the fetch.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageFranchiseeMonthProfitModel;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

public class HomePageFranchiseeMonthProfitView extends HomePageBaseView {

    private TextView toggleView;
    private TextView incomeView;
    private TextView expenditureView;
    private HomePageFranchiseeMonthProfitModel profitModel;
    /**
     * True writes the stored amounts and false writes "****". Because it starts false, the first
     * response is shown masked.
     */
    private boolean hidden = false;

    public HomePageFranchiseeMonthProfitView(@NonNull Context context) {
        super(context);
    }

    public HomePageFranchiseeMonthProfitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageFranchiseeMonthProfitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.business_homepage_layout_franchisee_month_profit_detail;
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        findViewById(R.id.flItem).setOnClickListener(v -> onDetailClick(v));

        toggleView = findViewById(R.id.tvShow);
        toggleView.setOnClickListener(v -> onToggleClick(v));

        incomeView = findViewById(R.id.tvIncome);
        expenditureView = findViewById(R.id.tvExpenditure);
        // Called after both amount views are found, since the success callback writes to them.
        getFinanceInfo();
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    private void getFinanceInfo() {
        // GET with loading(false) on the gateway host plus the month-profit path string. failed is
        // empty, so errors keep the previous display.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.business_homepage_franchisee_month_profit_detail))
                .loading(false)
                .response(new THHttpPlatFormResponse<HomePageFranchiseeMonthProfitModel>() {
                    @Override
                    public void success(HomePageFranchiseeMonthProfitModel response) {
                        profitModel = response;
                        updateAmountDisplay();
                    }

                    @Override
                    public void failed(int code, String message, String originalResponse) {

                    }
                })
                .build()
                .get();
    }

    @Override
    public void refreshData() {
        getFinanceInfo();
    }

    @SensorsDataInstrumented
    private void onDetailClick(View v) {
        // The inherited appModuleInfo is passed to the listener; with no listener the tap is only
        // logged.
        if (null != funClickListener) {
            funClickListener.onClickFun(appModuleInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * When FunctionDisableHelper reports the function offline, the tap is logged but the mode
     * stays. Because of the cast, context must be an Activity.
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
            bindProfitModel();
        } else {
            // Masking also applies when no response has arrived yet.
            toggleView.setText(context.getString(R.string.icon_password_hide));
            incomeView.setText("****");
            expenditureView.setText("****");
        }
    }

    private void bindProfitModel() {
        // Before the first success nothing is written, so revealing early flips only the glyph.
        if (null != profitModel) {
            incomeView.setText(profitModel.getTotalEarnings());
            expenditureView.setText(profitModel.getTotalExpenses());
        }
    }

}

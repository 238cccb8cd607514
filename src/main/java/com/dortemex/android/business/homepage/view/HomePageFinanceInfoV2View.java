/*
 * Shows four shop finance amounts (withdrawal, settlement, income, expenditure) on the home page
 * and lets the user reveal or mask them. handleLogic finds the views, wires two click handlers and
 * starts getFinanceInfo, which stores a ShopFinanceModel from the shop gateway in financeModel and
 * calls updateAmountDisplay. That method reads the shared hidden flag and either writes the stored
 * amounts or puts "****" in all four fields; the toggle click flips the flag and reruns it, and
 * refreshData repeats the fetch.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.ShopFinanceModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

public class HomePageFinanceInfoV2View extends HomePageBaseView {

    private TextView toggleView;
    private TextView withdrawalView;
    private TextView settlementView;
    private TextView incomeView;
    private TextView expenditureView;
    /**
     * Latest successful response; it is null until the first success, and a failed request leaves
     * the earlier value in place.
     */
    private ShopFinanceModel financeModel;
    /**
     * True makes updateAmountDisplay write the real amounts and false makes it write "****".
     * Because it starts false, the first loaded response appears masked until the toggle is
     * tapped.
     */
    private boolean hidden = false;

    public HomePageFinanceInfoV2View(@NonNull Context context) {
        super(context);
    }

    public HomePageFinanceInfoV2View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageFinanceInfoV2View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_finance_info_v2;
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        // Tapping anywhere on the item goes through onDetailClick, which logs the tap and passes
        // the inherited appModuleInfo to the listener.
        findViewById(R.id.flItem).setOnClickListener(v -> onDetailClick(v));
        Typeface iconFontFace = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");

        toggleView = findViewById(R.id.tvShow);
        toggleView.setTypeface(iconFontFace);
        toggleView.setOnClickListener(v -> onToggleClick(v));

        TextView tvRight = findViewById(R.id.tvRight);
        tvRight.setTypeface(iconFontFace);

        withdrawalView = findViewById(R.id.tvWithdrawalMoney);
        settlementView = findViewById(R.id.tvSettlement);
        TextView expenditureLayout = findViewById(R.id.expenditure);
        TextView incomeLayout = findViewById(R.id.income);
        incomeView = findViewById(R.id.tvIncome);
        expenditureView = findViewById(R.id.tvExpenditure);
        // Started only after every amount view is assigned, since the success callback writes to
        // all four of them.
        getFinanceInfo();

        // Rows are only made visible here. A sub-item coded "month_in" shows the income label and
        // value, "month_out" shows the expenditure pair, and other codes are ignored; without a
        // match a row keeps the layout's visibility.
        for (AppModuleInfo item : appModuleInfo.getItems()) {
            if (TextUtils.equals(item.getCodeWithoutXj(), "month_in")) {
                incomeLayout.setVisibility(VISIBLE);
                incomeView.setVisibility(VISIBLE);
            } else if (TextUtils.equals(item.getCodeWithoutXj(), "month_out")) {
                expenditureLayout.setVisibility(VISIBLE);
                expenditureView.setVisibility(VISIBLE);
            }
        }

    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    private void getFinanceInfo() {
        String host = AppConfig.getShopGateWayHost();

        // GET with loading(false) on the gateway host plus the get_finance_report path string.
        // failed does nothing, so on an error the card keeps whatever it showed before.
        THHttpPlatFormRequest.builder(null, host + getResources().getString(R.string.get_finance_report))
                .loading(false)
                .response(new THHttpPlatFormResponse<ShopFinanceModel>() {
                    @Override
                    public void success(ShopFinanceModel response) {
                        financeModel = response;
                        // Reapplies the current mode, so a refresh while masked stays masked.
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
        SensorBuryData.trackClickElement("shop_function_click","/app/shop","店铺 - 财务","");
        if (null != funClickListener) {
            funClickListener.onClickFun(appModuleInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onToggleClick(View v) {
        // Only flips the mode and redraws from the stored model; no new request is made.
        hidden = !hidden;
        updateAmountDisplay();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateAmountDisplay() {
        if (hidden) {
            toggleView.setText(context.getString(R.string.icon_password_show));
            bindFinanceModel();

        } else {
            toggleView.setText(context.getString(R.string.icon_password_hide));
            withdrawalView.setText("****");
            incomeView.setText("****");
            expenditureView.setText("****");
            settlementView.setText("****");
        }
    }

    private void bindFinanceModel() {
        // With no response yet nothing is written. Tapping the toggle before the first load
        // switches the glyph but leaves the layout's initial text in place.
        if (null != financeModel) {
            withdrawalView.setText(financeModel.getWithdrawalMoney());
            settlementView.setText(financeModel.getSettlementMoney());
            incomeView.setText(financeModel.getIncome());
            expenditureView.setText(financeModel.getExpenditure());
        }
    }

}

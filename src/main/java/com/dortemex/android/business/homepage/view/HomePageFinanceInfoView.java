/*
 * Displays withdrawal, settlement, income and expenditure amounts from a ShopFinanceModel on the
 * home page, with a toggle that hides or reveals them. After handleLogic finds the views and sets
 * the item and toggle listeners, getFinanceInfo requests the model from the shop gateway; success
 * stores it in financeModel and calls updateAmountDisplay. The shared hidden flag decides whether
 * that method writes the stored values or "****" into all four fields. The toggle click calls the
 * same display step directly, and refreshData reaches it through a new fetch.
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

public class HomePageFinanceInfoView extends HomePageBaseView {

    private TextView toggleView;
    private TextView withdrawalView;
    private TextView settlementView;
    private TextView incomeView;
    private TextView expenditureView;
    /**
     * Null until a request succeeds; a failure keeps the last value.
     */
    private ShopFinanceModel financeModel;
    /**
     * False, the start value, makes updateAmountDisplay mask every amount and true shows them, so
     * data loaded before any tap is masked.
     */
    private boolean hidden = false;

    public HomePageFinanceInfoView(@NonNull Context context) {
        super(context);
    }

    public HomePageFinanceInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageFinanceInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_finance_info;
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        findViewById(R.id.flItem).setOnClickListener(v -> onDetailClick(v));
        // Icon font shared by the toggle and the tvRight glyph.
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
        // Must follow the lookups above, because its success path writes to all four amount views.
        getFinanceInfo();

        // Each sub-item is matched by code: "function_month_in" reveals the income label and
        // value, and "function_month_out" reveals the expenditure pair. Nothing in this class sets
        // them back to hidden.
        for (AppModuleInfo item : appModuleInfo.getItems()) {
            if (TextUtils.equals(item.getCodeWithoutXj(), "function_month_in")) {
                incomeLayout.setVisibility(VISIBLE);
                incomeView.setVisibility(VISIBLE);
            } else if (TextUtils.equals(item.getCodeWithoutXj(), "function_month_out")) {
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

        // GET built from the gateway host and the get_finance_report string, with loading(false).
        // failed is a no-op, so an error leaves the old text.
        THHttpPlatFormRequest.builder(null, host + getResources().getString(R.string.get_finance_report))
                .loading(false)
                .response(new THHttpPlatFormResponse<ShopFinanceModel>() {

                    @Override
                    public void success(ShopFinanceModel response) {
                        financeModel = response;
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
        // Logs a shop_function_click event for /app/shop, then passes appModuleInfo to the
        // listener if one is set.
        SensorBuryData.trackClickElement("shop_function_click","/app/shop","店铺 - 财务","");
        if (null != funClickListener) {
            funClickListener.onClickFun(appModuleInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onToggleClick(View v) {
        // Works from the stored model only; the toggle never triggers a request.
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
        // For example, tapping the toggle before the first response changes only the glyph, and
        // the amount views keep their layout text.
        if (null != financeModel) {
            withdrawalView.setText(financeModel.getWithdrawalMoney());
            settlementView.setText(financeModel.getSettlementMoney());
            incomeView.setText(financeModel.getIncome());
            expenditureView.setText(financeModel.getExpenditure());
        }
    }

}

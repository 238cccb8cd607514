/*
 * Home page summary card showing conversion, customer count, average earnings per customer and
 * total earnings. handleLogic binds the text views, restores a per-account hide flag from MMKV,
 * requests the totals from the shop gateway, and wires the eye toggle and the card click.
 * refreshData only repeats the request. The fetched strings are kept in fields so
 * updateAmountTexts can redraw from them whenever the hide flag flips, masking every figure while
 * it is hidden.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

/**
 * 首页业绩汇总页面
 */
public class HomePageAchievementView extends HomePageBaseView {


    /**
     * Defaults to hidden; handleLogic overwrites it with the stored value, whose own default is
     * also true.
     */
    private boolean hideMoney = true;
    /**
     * Raw strings from the last successful response. They are null until a response arrives and
     * stay unchanged on a failed request, since failed does nothing.
     */
    private String conversion;
    private String customerCount;
    private String averageEarnings;
    private String profit;
    private TextView tvProfit;
    private TextView tvCustomer;
    private TextView tvAverage;
    private TextView tvConversion;
    private TextView tvConversionHint;

    public HomePageAchievementView(@NonNull Context context) {
        super(context);
    }

    public HomePageAchievementView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageAchievementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_today_achievement;
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        final TextView eye = findViewById(R.id.tvEye);
        // The eye glyph comes from an icon font, so its text is a string resource holding the
        // glyph.
        eye.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/iconfont.ttf"));
        // Flag is restored before the first icon is set, so the icon and the later amount texts
        // match the stored choice.
        hideMoney = getHideMoneyStatus();
        eye.setText(getHideIcon());
        tvProfit =  findViewById(R.id.tvProfit);
        tvCustomer = findViewById(R.id.tvCustomer);
        tvAverage = findViewById(R.id.tvAverage);
        tvConversion = findViewById(R.id.tvConversion);
        tvConversionHint = findViewById(R.id.tvConversionHint);
        // Text views are bound before the request because its success callback writes to them
        // through updateAmountTexts.
        getTotalEarnings();
        eye.setOnClickListener(view ->{
            // When the offline-function check blocks the click, it is only tracked and the flag
            // stays unchanged.
            if (context instanceof Activity && FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            hideMoney= !hideMoney;
            // Stored under the account id plus _hideAchievement, so each account keeps its own
            // choice; getHideMoneyStatus reads the same key.
            MmkvStore.setBoolean(context, THServiceManager.get(ILoginDispatch.class).getAccountId() + "_hideAchievement", hideMoney);
            eye.setText(getHideIcon());
            // Redraws from the cached strings without a new request.
            updateAmountTexts();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        FrameLayout flachievement = findViewById(R.id.flAchievement);
        flachievement.setOnClickListener(view->{
            SensorBuryData.trackClickElement("home_function_click", "/app/home",
                    "首页 - 当日业绩",
                    "");
            if (funClickListener != null) {
                // funClickListener and appModuleInfo are inherited; the click is only tracked when
                // no listener is set.
                funClickListener.onClickFun(appModuleInfo);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private int getHideIcon() {
        return hideMoney ? R.string.icon_font_pwd_closed : R.string.icon_font_pwd_open;
    }

    private int getHideColor() {
        return hideMoney ? context.getResources().getColor(R.color.dark_gray) :
                context.getResources().getColor(R.color.button_bg_light_blue_normor);
    }

    private boolean getHideMoneyStatus() {
        return MmkvStore.getInstance(context).getBoolean(THServiceManager.get(ILoginDispatch.class).getAccountId() + "_hideAchievement", true);
    }

    @Override
    public void refreshData() {
        getTotalEarnings();
    }

    private void getTotalEarnings() {
        // URL is the shop gateway host joined with a path held in a string resource.
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(null,
                AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.finance_total_earnings))
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void success(JSONObject object) {
                        // fastjson returns null for a missing key, and the display step then
                        // receives that null.
                        conversion = object.getString("totalConvertCustomer");
                        customerCount = object.getString("totalCustomerCount");
                        averageEarnings = object.getString("totalCustomerEarningsAvg");
                        profit = object.getString("totalEarnings");
                        updateAmountTexts();
                    }

                    @Override
                    public void failed(int errCode, String msg, String id) {

                    }
                }).build();
        request.get();
    }

    private void updateAmountTexts() {
        if (hideMoney) {
            // While hidden, every figure shows four asterisks and the hint is cleared so no part
            // of the conversion shows.
            tvConversion.setText("****");
            tvCustomer.setText("****");
            tvAverage.setText("****");
            tvProfit.setText("****");
            tvConversionHint.setText("");
        } else {
            // A value like "12(30%)" splits into "12" for the main view and the hint "(30%)". With
            // more than one "(" the split gives over two parts, so the whole string goes to the
            // main view with no hint.
            if (!TextUtils.isEmpty(this.conversion) && this.conversion.contains("(")) {
                String conversionText = this.conversion;
                String[] split = conversionText.split("\\(");
                this.tvConversion.setText(split.length == 2 ? split[0] : conversionText);
                this.tvConversionHint.setText(split.length == 2 ? "(" + split[1] : "");
            } else {
                // Without a parenthesis the value is passed to FormatUtils.formatNumDisplay, which
                // gets null if nothing has loaded yet.
                this.tvConversion.setText(FormatUtils.formatNumDisplay(this.conversion));
                this.tvConversionHint.setText("");
            }
            tvCustomer.setText(FormatUtils.formatNumDisplay(customerCount));
            tvAverage.setText(FormatUtils.formatNumDisplay(averageEarnings));
            tvProfit.setText(FormatUtils.formatNumDisplay(profit));
        }
    }


}

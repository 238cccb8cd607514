/*
 * Shows amount tiles for AppModuleInfo items. Each value is looked up by getCodeWithoutXj in a map
 * supplied through setAmountInfoMap. A shared hide-money flag held by IBusinessHomepageService
 * masks every value with asterisks. Only the first item shows an eye icon; tapping it flips the
 * flag and rebinds all items.
 */
package com.dortemex.android.business.homepage.homepagev1.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.AmountUnit;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.util.HashMap;
import java.util.Map;

public class HomeAccountAmountInfoAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {

    /**
     * Both typefaces are loaded once in the constructor from assets: this one for the eye glyph
     * from the icon font, valueTypeface for the amount text.
     */
    private Typeface iconTypeface;
    private Typeface valueTypeface;
    /**
     * Replaced wholesale by setAmountInfoMap and may become null there, which convert guards
     * against.
     */
    private Map<String, AmountUnit> amountInfoMap = new HashMap<>();

    /**
     * Package-private; assets are read through the application context.
     */
    HomeAccountAmountInfoAdapter(Context context) {
        super(R.layout.item_home_account_amount_info);
        valueTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/din_mittelschrift_lt_alternate.ttf");
        iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/iconfont.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleInfo appModuleInfo) {
        helper.setText(R.id.tv_label, appModuleInfo.getName());
        // Read on every bind, so a toggle shows up after notifyDataSetChanged.
        boolean isHideMoney = THServiceManager.get(IBusinessHomepageService.class).getIsHomeHideMoney();
        // Only position 0 gets the eye; here setGone takes a visibility flag, so true shows it and
        // false removes it.
        if (helper.getAdapterPosition() == 0) {
            helper.setTypeface(R.id.tv_eye, iconTypeface);
            int icon = isHideMoney ? R.string.icon_font_pwd_closed : R.string.icon_font_pwd_open;
            int colorRes = isHideMoney ? mContext.getResources().getColor(R.color.dark_gray) : mContext.getResources().getColor(R.color.button_bg_light_blue_normor);
            helper.setText(R.id.tv_eye, icon);
            helper.setTextColor(R.id.tv_eye, colorRes);
            helper.setGone(R.id.tv_eye, true);
        } else {
            helper.setGone(R.id.tv_eye, false);
        }
        AmountUnit amountUnit;
        if (amountInfoMap != null && amountInfoMap.containsKey(appModuleInfo.getCodeWithoutXj())) {
            amountUnit = amountInfoMap.get(appModuleInfo.getCodeWithoutXj());
        } else {
            // A missing key, or a null map, falls back to a default AmountUnit.
            amountUnit = new AmountUnit();
        }

        if (isHideMoney) {
            helper.setText(R.id.tv_value, "****");
        } else {
            helper.setText(R.id.tv_value, amountUnit.getAmount());
        }

        helper.setVisible(R.id.tv_unit, false);
        // An empty unit leaves the unit view invisible, keeping its space.
        if (TextUtils.isEmpty(amountUnit.getUnit())) {
            helper.setVisible(R.id.tv_unit, false);
        } else {
            helper.setVisible(R.id.tv_unit, true);
        }

        helper.setText(R.id.tv_unit, amountUnit.getUnit());
        helper.setTypeface(R.id.tv_value, valueTypeface);
        // Every item gets the listener, but only position 0's eye is visible to tap.
        helper.getView(R.id.tv_eye).setOnClickListener(this::toggleHideMoney);
    }

    @SensorsDataInstrumented
    private void toggleHideMoney(View v) {
        IBusinessHomepageService businessHomepageService = THServiceManager.get(IBusinessHomepageService.class);
        businessHomepageService.setIsHomeHideMoney(!businessHomepageService.getIsHomeHideMoney());
        // Every row's value depends on the flag, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    /**
     * The map is stored as given, not copied, and null is accepted.
     */
    void setAmountInfoMap(Map<String, AmountUnit> amountInfoMap) {
        this.amountInfoMap = amountInfoMap;
    }
}

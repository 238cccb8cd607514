/*
 * Shows the home screen's account amount cards. Each AppModuleInfo row is labeled from the item
 * and filled from the AccountAmount stored under its code in models. A hide-money flag kept by
 * LoginManager is read on every bind. The first row carries an eye icon that flips that flag and
 * redraws every row, so all amounts switch between their value and a mask together.
 */
package cn.dortemex.merchant.index_home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.login.manager.LoginManager;
import cn.dortemex.merchant.index_home.model.AccountAmount;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页账户金额信息Adapter
 *
 */
public class HomeAccountAmountInfoAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {

    /**
     * Keyed by AppModuleInfo code. setModels replaces the whole map without redrawing, so callers
     * must notify the adapter afterwards.
     */
    private Map<String, AccountAmount> models = new HashMap<>();
    private Typeface valueTypeface;
    private Typeface iconTypeface;

    HomeAccountAmountInfoAdapter(Context context) {
        super(R.layout.item_home_account_amount_info);
        valueTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/din_mittelschrift_lt_alternate.ttf");
        iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/iconfont.ttf");
    }

    void setModels(Map<String, AccountAmount> models) {
        this.models = models;
    }


    @Override
    protected void convert(BaseViewHolder helper, AppModuleInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, AppModuleInfo item) {
        helper.setText(R.id.tv_label, item.getName());

        boolean isHideMoney = LoginManager.getInstance().getIsHomeHideMoney();
        // Only position 0 shows the eye toggle; other rows use GONE, so the icon takes no space
        // there.
        if (helper.getAdapterPosition() == 0) {
            helper.setTypeface(R.id.tv_eye, iconTypeface);
            int icon = isHideMoney ? R.string.icon_font_pwd_closed : R.string.icon_font_pwd_open;
            @ColorInt
            int iconColor = isHideMoney ? mContext.getResources().getColor(R.color.dark_gray)
                    : mContext.getResources().getColor(R.color.button_bg_light_blue_normor);
            helper.setText(R.id.tv_eye, icon);
            helper.setTextColor(R.id.tv_eye, iconColor);
            helper.setGone(R.id.tv_eye, true);
        } else {
            helper.setGone(R.id.tv_eye, false);
        }
        // A null map or a missing code falls back to a fresh AccountAmount, so the row still
        // binds.
        AccountAmount accountAmount = this.models != null && this.models.containsKey(item.getCode()) ? this.models.get(item.getCode()) : new AccountAmount();
        if (isHideMoney) {
            helper.setText(R.id.tv_value, "****");
        } else {
            helper.setText(R.id.tv_value, accountAmount.getAmount());
        }

        // The unit is shown only when it is non-empty. Hiding uses INVISIBLE, which keeps the
        // row's layout stable.
        helper.setVisible(R.id.tv_unit, false);
        if (TextUtils.isEmpty(accountAmount.getUnit())) {
            helper.setVisible(R.id.tv_unit, false);
        } else {
            helper.setVisible(R.id.tv_unit, true);
        }
        helper.setText(R.id.tv_unit, accountAmount.getUnit());
        helper.setTypeface(R.id.tv_value, valueTypeface);

        // Set on every row, but only position 0 makes the icon visible.
        helper.getView(R.id.tv_eye).setOnClickListener(this::toggleHideMoney);
    }

    /**
     * Redraws all rows because the flag is shared by them, then reports the click to the Sensors
     * analytics helper.
     */
    private void toggleHideMoney(View v) {
        LoginManager.getInstance().setIsHomeHideMoney(!LoginManager.getInstance().getIsHomeHideMoney());
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

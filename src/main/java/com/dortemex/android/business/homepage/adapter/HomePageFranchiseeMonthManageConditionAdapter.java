/*
 * Binds each row's key, value, description and warning text straight from the model, and colors
 * the warning text from the model too.
 */
package com.dortemex.android.business.homepage.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageMonthManageConditionModel;

public class HomePageFranchiseeMonthManageConditionAdapter extends BaseQuickAdapter<HomePageMonthManageConditionModel, BaseViewHolder> {

    public HomePageFranchiseeMonthManageConditionAdapter() {
        super(R.layout.homepage_item_franchisee_month_manage_condition);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomePageMonthManageConditionModel item) {
        helper.setText(R.id.tv_key, item.getField());
        helper.setText(R.id.tv_value, item.getValue());
        helper.setText(R.id.tv_desc, item.getDesc());
        helper.setText(R.id.tv_desc_info, item.getWarnInfo());
        // setTextColor takes a color value, not a resource id, so getWarnInfoColor() must return a
        // color int such as one resolved from resources.
        helper.setTextColor(R.id.tv_desc_info, item.getWarnInfoColor());
    }
}

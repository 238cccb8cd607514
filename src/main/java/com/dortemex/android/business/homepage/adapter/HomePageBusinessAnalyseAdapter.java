/*
 * Binds each HomePageBusinessOfficerInfo into a row with a traffic-light image, a customer-type
 * image and a description.
 */
package com.dortemex.android.business.homepage.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageBusinessOfficerInfo;

public class HomePageBusinessAnalyseAdapter extends BaseQuickAdapter<HomePageBusinessOfficerInfo, BaseViewHolder> {

    public HomePageBusinessAnalyseAdapter() {
        super(R.layout.homepage_item_business_officer);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomePageBusinessOfficerInfo item) {
        // colorType 1 picks the green light; any other value, including 0, picks red.
        helper.setImageResource(R.id.ivLight, item.getColorType() == 1 ? R.drawable.homepage_icon_green_light : R.drawable.homepage_icon_red_light);
        // The total-customer icon needs an exact match on the field string 客流; any other field,
        // including null, gets the average-customer icon.
        helper.setImageResource(R.id.ivCustomer, TextUtils.equals(item.getField(), "客流") ? R.drawable.homepage_icon_total_customer : R.drawable.homepage_icon_average_customer);
        helper.setText(R.id.tvDesc, item.getDesc());
    }
}

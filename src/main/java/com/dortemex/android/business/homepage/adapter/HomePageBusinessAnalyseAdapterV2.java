/*
 * Binds each HomePageBusinessOfficerInfo as a plain text pair, showing the field as the title and
 * the value beside it, with no images.
 */
package com.dortemex.android.business.homepage.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageBusinessOfficerInfo;

public class HomePageBusinessAnalyseAdapterV2 extends BaseQuickAdapter<HomePageBusinessOfficerInfo, BaseViewHolder> {

    public HomePageBusinessAnalyseAdapterV2() {
        super(R.layout.homepage_item_business_officer_v2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomePageBusinessOfficerInfo item) {
        helper.setText(R.id.tvTitle, item.getField());
        helper.setText(R.id.tvValue, item.getValue());
    }
}

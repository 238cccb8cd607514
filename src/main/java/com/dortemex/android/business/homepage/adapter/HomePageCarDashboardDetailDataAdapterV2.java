/*
 * Binds one CountInfo into a cell with a count, a description and a warning row driven by the
 * overtime description.
 */
package com.dortemex.android.business.homepage.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.CountInfo;

public class HomePageCarDashboardDetailDataAdapterV2 extends BaseQuickAdapter<CountInfo, BaseViewHolder> {

    public HomePageCarDashboardDetailDataAdapterV2() {
        super(R.layout.homepage_layout_dashboard_detail_data_v2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CountInfo item) {
        helper.setText(R.id.tvCount, item.getShowCount());
        helper.setText(R.id.tvDesc, item.getDesc());

        // The warning row shows only when overTimeDesc is non-empty, since setGone(id, true) makes
        // it visible. The text is set either way, so a recycled holder never keeps a stale
        // warning.
        helper.setGone(R.id.llWarning, !TextUtils.isEmpty(item.getOverTimeDesc()));
        helper.setText(R.id.tvWarning, item.getOverTimeDesc());
    }
}

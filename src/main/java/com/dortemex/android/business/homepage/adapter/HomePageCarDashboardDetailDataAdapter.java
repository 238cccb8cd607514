/*
 * Binds one CountInfo into a cell with a count, a unit and a description. The count is coloured
 * dark when it is exactly "0" and red otherwise. Two divider views are swapped depending on
 * whether the cell is first.
 */
package com.dortemex.android.business.homepage.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.CountInfo;

public class HomePageCarDashboardDetailDataAdapter extends BaseQuickAdapter<CountInfo, BaseViewHolder> {

    public HomePageCarDashboardDetailDataAdapter() {
        super(R.layout.homepage_layout_dashboard_detail_data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CountInfo item) {
        helper.setText(R.id.tvCount, item.getShowCount());

        // This compares text, so strings such as "00" or "0.0" count as non-zero and turn red.
        if (TextUtils.equals(item.getShowCount(), "0")) {
            helper.setTextColor(R.id.tvCount, Color.parseColor("#111F36"));
        } else {
            helper.setTextColor(R.id.tvCount, Color.parseColor("#FFEF4034"));
        }

        helper.setText(R.id.tvUnit, item.getUnit());
        helper.setText(R.id.tvDesc, item.getDesc());
        // Position 0 shows eView and hides sView; every later cell does the reverse.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.sView, false);
            helper.setGone(R.id.eView, true);
        } else {
            helper.setGone(R.id.sView, true);
            helper.setGone(R.id.eView, false);
        }
    }
}

/*
 * Shows performance settings as titled groups, each with its own nested RecyclerView that lists
 * the group's entries through PerformanceSettingItemAdapter. A tint message appears under the
 * title only when it holds real text.
 */
package com.dortemex.android.business.employee.performance.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.model.PerformanceSettingGroup;

import decoration.SpaceItemDecoration;

public class PerformanceSettingAdapter extends BaseQuickAdapter<PerformanceSettingGroup, BaseViewHolder> {

    public PerformanceSettingAdapter() {

        super(R.layout.item_employee_performance_setting_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, PerformanceSettingGroup item) {

        helper.setText(R.id.tv_title, item.getBlockName());
        // An empty tint and the literal text "null" both hide the tint view as GONE.
        if (TextUtils.isEmpty(item.getTintMessage()) || "null".equals(item.getTintMessage())) {
            helper.setGone(R.id.tv_tint, false);
        } else {
            helper.setGone(R.id.tv_tint, true);
            helper.setText(R.id.tv_tint,item.getTintMessage());
        }
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Row views are recycled, so without this check every rebind would add another spacing
        // decoration and the gaps would keep growing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration());
        }
        // A new child adapter built from the group's values replaces whatever the recycled view
        // showed before.
        recyclerView.setAdapter(new PerformanceSettingItemAdapter(item.getValues()));
    }
}

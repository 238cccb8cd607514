/*
 * Binds a settings group's entries as key and value pairs, using a header layout for type 1 items
 * and a row layout for type 2.
 */
package com.dortemex.android.business.employee.performance.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.model.PerformanceSettingValue;

import java.util.List;

public class PerformanceSettingItemAdapter extends BaseMultiItemQuickAdapter<PerformanceSettingValue, BaseViewHolder> {


    public PerformanceSettingItemAdapter(List<PerformanceSettingValue> data) {

        super(data);
        addItemType(1, R.layout.item_employee_performance_setting_header);
        addItemType(2, R.layout.item_employee_performance_setting);
    }

    @Override
    protected void convert(BaseViewHolder helper, PerformanceSettingValue item) {

        // Headers and rows go through the same binding, so both layouts must contain tv_name and
        // tv_value.
        helper.setText(R.id.tv_name, item.getKey());
        helper.setText(R.id.tv_value, item.getValue());
    }
}

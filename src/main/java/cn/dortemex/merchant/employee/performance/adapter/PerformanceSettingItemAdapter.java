/*
 * Shows the entries inside one settings group as header or normal rows. The item type picks the
 * layout, and both are bound from the same key and value.
 */
package cn.dortemex.merchant.employee.performance.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.model.PerformanceSettingItem;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PerformanceSettingItemAdapter extends BaseMultiItemQuickAdapter {

    public PerformanceSettingItemAdapter(List data) {
        super(data);
        // Type 1 uses the header layout and type 2 the normal row. bindItem sets tv_name and
        // tv_value for both, so each layout needs those ids.
        addItemType(1,R.layout.item_employee_performance_setting_header);
        addItemType(2,R.layout.item_employee_performance_setting);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (PerformanceSettingItem) item);
    }

    protected void bindItem(BaseViewHolder holder, PerformanceSettingItem item) {
        holder.setText(R.id.tv_name,item.getKey());
        holder.setText(R.id.tv_value,item.getValue());
    }

}

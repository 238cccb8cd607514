/*
 * Shows one daily row per item: the install date, the order count and the award.
 */
package cn.dortemex.merchant.employee.performance.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.model.DailyHarvestItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PerformanceDailyAdapter extends BaseQuickAdapter {

    public PerformanceDailyAdapter() {
        super(R.layout.item_employee_performance_daily_harvest);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (DailyHarvestItem) item);
    }

    /**
     * Values go to the row views as given, with no formatting or empty checks.
     */
    protected void bindItem(BaseViewHolder holder, DailyHarvestItem item) {
        holder.setText(R.id.tv_date,item.getOrderInstallDateTime());
        holder.setText(R.id.tv_order_count,item.getOrderCount());
        holder.setText(R.id.tv_percentage,item.getAward());
    }
}

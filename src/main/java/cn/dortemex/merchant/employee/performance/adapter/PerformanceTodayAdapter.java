/*
 * Shows one row per order for today's figures: the order number, the channel and the total award.
 * The order number is a child click target.
 */
package cn.dortemex.merchant.employee.performance.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.model.PerformanceDetailItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PerformanceTodayAdapter extends BaseQuickAdapter {

    public PerformanceTodayAdapter() {
        super(R.layout.item_employee_performance_today_percentage);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (PerformanceDetailItem) item);
    }

    protected void bindItem(BaseViewHolder holder, PerformanceDetailItem item) {
        // Any exception while binding is printed. Views set before the failure keep their new
        // values, and the rest keep what the recycled view had.
        try {
            holder.setText(R.id.tv_order_no, item.getOrderNo());
            holder.setText(R.id.tv_order_type, item.getOrderChannel());
            holder.setText(R.id.tv_percentage, item.getSumAward());
            // Makes taps on the order number reach the host's item-child click listener.
            holder.addOnClickListener(R.id.tv_order_no);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

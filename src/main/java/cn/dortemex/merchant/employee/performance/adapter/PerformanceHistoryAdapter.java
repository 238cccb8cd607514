/*
 * Shows one row per past month: the month, the service commission, the product commission and the
 * total.
 */
package cn.dortemex.merchant.employee.performance.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.model.PerformanceHistoryItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PerformanceHistoryAdapter extends BaseQuickAdapter{

    public PerformanceHistoryAdapter() {
        super(R.layout.item_employee_performance_history);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (PerformanceHistoryItem) item);
    }

    /**
     * Each getter is written directly into its row view. The total comes from the item and is not
     * added up here.
     */
    protected void bindItem(BaseViewHolder holder, PerformanceHistoryItem item) {
        holder.setText(R.id.tv_month,item.getMonth());
        holder.setText(R.id.tv_service,item.getServiceCommission());
        holder.setText(R.id.tv_product,item.getProductCommission());
        holder.setText(R.id.tv_percentage,item.getPerformanceSum());
    }
}

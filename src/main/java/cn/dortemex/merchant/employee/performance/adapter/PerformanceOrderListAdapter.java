/*
 * Shows one row per order: the order number, the channel, the product commission and the service
 * commission. Taps on the order number are reported to the host screen.
 */
package cn.dortemex.merchant.employee.performance.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.model.PerformanceDetailItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PerformanceOrderListAdapter extends BaseQuickAdapter {

    public PerformanceOrderListAdapter() {
        super(R.layout.item_performance_today_detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (PerformanceDetailItem) item);
    }

    protected void bindItem(BaseViewHolder holder, PerformanceDetailItem item) {

        holder.setText(R.id.tv_order_no, item.getOrderNo());
        holder.setText(R.id.tv_order_channel, item.getOrderChannel());
        holder.setText(R.id.tv_produce_commission, item.getProductCommission());
        holder.setText(R.id.tv_service_commission, item.getServiceCommission());
        // Registers the order number as a child click target, so the host's item-child click
        // listener receives taps on it with the row position.
        holder.addOnClickListener(R.id.tv_order_no);
    }
}

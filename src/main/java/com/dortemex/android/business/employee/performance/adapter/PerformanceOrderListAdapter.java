/*
 * Lists performance order details with the order number, channel, and product and service
 * commissions, and makes the order number a clickable child view for the hosting screen.
 */
package com.dortemex.android.business.employee.performance.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.model.PerformanceOrderDetail;

/**
 * @discription 绩效
 **/
public class PerformanceOrderListAdapter extends BaseQuickAdapter<PerformanceOrderDetail, BaseViewHolder> {

    public PerformanceOrderListAdapter() {

        super(R.layout.item_performance_today_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, PerformanceOrderDetail item) {

        helper.setText(R.id.tv_order_no, item.getOrderNo());
        helper.setText(R.id.tv_order_channel, item.getOrderChannel());
        helper.setText(R.id.tv_produce_commission, item.getProductCommission());
        helper.setText(R.id.tv_service_commission, item.getServiceCommission());
        // Registers the order number as a child click view, so taps on it reach the item-child
        // click listener set on this adapter rather than the plain item click listener.
        helper.addOnClickListener(R.id.tv_order_no);
    }
}

/*
 * Lists today's orders with the order number, channel and total award, and makes the order number
 * clickable for the hosting screen.
 */
package com.dortemex.android.business.employee.performance.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.model.PerformanceOrderDetail;

public class PerformanceTodayAdapter extends BaseQuickAdapter<PerformanceOrderDetail, BaseViewHolder> {

    public PerformanceTodayAdapter() {

        super(R.layout.item_employee_performance_today_percentage);
    }

    @Override
    protected void convert(BaseViewHolder helper, PerformanceOrderDetail item) {

        // An exception while binding is caught and printed instead of ending the list. Fields set
        // before the failure stay in the row, and the order-number click may be left unregistered.
        try {
            helper.setText(R.id.tv_order_no, item.getOrderNo());

            helper.setText(R.id.tv_order_type, item.getOrderChannel());
            helper.setText(R.id.tv_percentage, item.getSumAward());
            helper.addOnClickListener(R.id.tv_order_no);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

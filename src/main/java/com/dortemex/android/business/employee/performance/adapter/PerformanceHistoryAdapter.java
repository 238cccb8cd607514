/*
 * Renders monthly performance history, one row per MonthlyPerformance, with the month, service
 * commission, product commission and performance total.
 */
package com.dortemex.android.business.employee.performance.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.model.MonthlyPerformance;

public class PerformanceHistoryAdapter extends BaseQuickAdapter<MonthlyPerformance, BaseViewHolder> {


    public PerformanceHistoryAdapter() {

        super(R.layout.item_employee_performance_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthlyPerformance item) {

        // The four fields are bound as the model returns them, with no checks; the total is read
        // from the model, not summed here from the two commissions.
        helper.setText(R.id.tv_month, item.getMonth());
        helper.setText(R.id.tv_service, item.getServiceCommission());
        helper.setText(R.id.tv_product, item.getProductCommission());
        helper.setText(R.id.tv_percentage, item.getPerformanceSum());
    }
}

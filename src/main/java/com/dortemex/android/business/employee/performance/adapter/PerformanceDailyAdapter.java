/*
 * Shows one row per DailyAwardItem with its install date, order count and award amount, all in a
 * single layout.
 */
package com.dortemex.android.business.employee.performance.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.model.DailyAwardItem;

public class PerformanceDailyAdapter extends BaseQuickAdapter<DailyAwardItem, BaseViewHolder> {

    public PerformanceDailyAdapter() {

        super(R.layout.item_employee_performance_daily_harvest);
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyAwardItem item) {

        // Each getter's value goes straight to its view unformatted, so any date or number
        // formatting has to happen before the item reaches this adapter.
        helper.setText(R.id.tv_date, item.getOrderInstallDateTime());
        helper.setText(R.id.tv_order_count, item.getOrderCount());
        helper.setText(R.id.tv_percentage, item.getAward());
    }
}

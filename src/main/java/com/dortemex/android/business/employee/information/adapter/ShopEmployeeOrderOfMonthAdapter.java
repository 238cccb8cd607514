/*
 * Binds monthly order summaries, each row showing the month-day label, an underlined order count
 * and a score; taps on the count go to the adapter's item child click listener.
 */
package com.dortemex.android.business.employee.information.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.OrderRecordModel2;

public class ShopEmployeeOrderOfMonthAdapter extends BaseQuickAdapter<OrderRecordModel2, BaseViewHolder> {
    public ShopEmployeeOrderOfMonthAdapter() {
        super(R.layout.row_shop_employee_order_smumary_of_month);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderRecordModel2 item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvOrderCount = helper.getView(R.id.tv_order_count);
        TextView tvOrderScore = helper.getView(R.id.tv_order_score);
        tvOrderCount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        tvTime.setText(item.getMonthday());
        tvOrderCount.setText(item.getTotalCount());
        // A score of exactly zero shows "--" as in the daily list; other values are concatenated
        // into text.
        if(item.getScore() == 0d){
            tvOrderScore.setText("--");
        }else{
            tvOrderScore.setText(""+item.getScore());
        }
        // Registering on every bind lets the listener receive the row position along with the
        // count view.
        helper.addOnClickListener(R.id.tv_order_count);
    }
}

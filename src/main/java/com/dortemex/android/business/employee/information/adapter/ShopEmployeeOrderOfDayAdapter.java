/*
 * Binds one day's order records, each row showing creation time, an underlined order number, the
 * product name and a score. The order number is registered as a child click target so the owning
 * screen can react to taps on it.
 */
package com.dortemex.android.business.employee.information.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.OrderRecordModel2;

public class ShopEmployeeOrderOfDayAdapter extends BaseQuickAdapter<OrderRecordModel2, BaseViewHolder> {
    public ShopEmployeeOrderOfDayAdapter() {
        super(R.layout.row_shop_employee_order_smumary_of_day);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderRecordModel2 item) {
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        TextView tvOrderNo = (TextView) helper.getView(R.id.tv_orderNo);
        TextView tvOrderType = (TextView) helper.getView(R.id.tv_orderType);
        TextView tvCut = (TextView) helper.getView(R.id.tv_cut);

        tvOrderNo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvTime.setText(item.getCreateTime());
        tvOrderNo.setText(item.getOrderNo());
        tvOrderType.setText(item.getProductName());
        // A score of exactly zero is shown as "--"; any other value is printed through string
        // concatenation.
        if(item.getScore() == 0d){
            tvCut.setText("--");
        }else{
            tvCut.setText(""+item.getScore());
        }

        helper.addOnClickListener(R.id.tv_orderNo);
    }
}

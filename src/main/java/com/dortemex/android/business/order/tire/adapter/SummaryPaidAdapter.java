/*
 * Binds one paid settlement batch per row: its id, the pay-off time converted from milliseconds,
 * the total as a positive amount and the pay status. The row at the shared selection's position is
 * highlighted gray.
 */
package com.dortemex.android.business.order.tire.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.OrderPaymentRecordModel;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FormatUtils;

public class SummaryPaidAdapter extends BaseQuickAdapter<OrderPaymentRecordModel, BaseViewHolder> {
    /**
     * Owned by the caller and read on every bind; the adapter never changes it.
     */
    PositionModel selection;

    public SummaryPaidAdapter(PositionModel selection) {
        super(R.layout.tire_order_item_settlement);
        this.selection = selection;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderPaymentRecordModel item) {
        holder.setText(R.id.tv_batch_no, item.getPkId());
        holder.setText(R.id.tv_batch_time, DateUtil.getMillisToStringTime(item.getPayOffDateTime()));
        holder.setText(R.id.tv2, "本期总金额");
        holder.setTextColor(R.id.tv2,holder.getConvertView().getResources().getColor(R.color.refersh_color));
        // Math.abs drops the sign, so batches of -35.5 and 35.5 both show formatPrice(35.5). This
        // list uses one fixed label for either direction.
        holder.setText(R.id.tv_batch_money, FormatUtils.formatPrice(Math.abs(item.getCashMoney())));
        holder.setText(R.id.tv_batch_isPay, item.getPayStatus());
        if (holder.getAdapterPosition() == selection.getPosition()) {
            holder.setBackgroundRes(R.id.rl_all, R.color.click_gray);
        } else {
            holder.setBackgroundRes(R.id.rl_all, R.color.th_color_white);
        }
    }
}

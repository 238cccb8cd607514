/*
 * Binds after-sale orders that the store has checked into order_item_new rows. Each row gets fixed
 * labels, the order number, the check time from milliseconds, the settlement amount in the price
 * color and a fixed status text. An after-sale id shows the cancel marker, and the row at the
 * caller's selection position turns gray.
 */
package com.dortemex.android.business.order.tire.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.AfterSaleOrderModel;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FormatUtils;

/**
 * 描述:商品核对、未核对列表
 */
public class TireOrderTuhuUnCheckedAdapter extends BaseQuickAdapter<AfterSaleOrderModel, BaseViewHolder> {

    /**
     * Owned by the caller; a value of -1 leaves backgrounds unchanged.
     */
    private PositionModel selection;

    public TireOrderTuhuUnCheckedAdapter(PositionModel selection) {
        super(R.layout.order_item_new);
        this.selection = selection;
    }

    @Override
    protected void convert(BaseViewHolder holder, AfterSaleOrderModel item) {
        holder.setText(R.id.tv2, "结算金额");
        holder.setText(R.id.tv5, "门店核对时间");
        holder.setText(R.id.tv6, "核对状态");
        holder.setText(R.id.tv_order_no, item.getOrderNo());
        holder.setText(R.id.tv_order_confirm_time, DateUtil.getMillisToStringTime(item.getCheckDateTime()));
        holder.setText(R.id.tv_order_state, FormatUtils.formatPrice(item.getSettlementSumMoney()));
        holder.setTextColor(R.id.tv_order_state, holder.getConvertView().getResources().getColor(R.color.text_price_color));

        // A null or empty after-sale id hides the marker but keeps its space.
        if (!TextUtils.isEmpty(item.getAfterSaleId())) {
            holder.setVisible(R.id.tv_after_sale_cancel, true);
        } else {
            holder.setVisible(R.id.tv_after_sale_cancel, false);
        }

        holder.setText(R.id.tv_order_express_state, "门店已核对");

        // Only a position other than -1 touches the background. In that case every row is set,
        // gray for the match and white otherwise, so old highlights clear when rows are rebound.
        if (selection.getPosition() != -1) {
            if (holder.getAdapterPosition() == selection.getPosition()) {
                holder.setBackgroundRes(R.id.rl_all, R.color.click_gray);
            } else {
                holder.setBackgroundRes(R.id.rl_all, R.color.th_color_white);
            }
        }

    }

}

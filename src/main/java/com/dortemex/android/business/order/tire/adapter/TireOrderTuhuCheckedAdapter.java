/*
 * Binds checked after-sale orders with fixed column labels, the order number, the check time
 * converted from milliseconds, a fixed checked status and the settlement amount in the price
 * color. A caller-owned selection decides which row is gray. The displayButtonAndMsg flag reveals
 * a spacer above the first row only.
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
 * 描述:商品核对、核对历史
 */
public class TireOrderTuhuCheckedAdapter extends BaseQuickAdapter<AfterSaleOrderModel, BaseViewHolder> {

    private PositionModel selection;
    /**
     * Read on each bind; rows already on screen keep their old spacer until they are rebound.
     */
    private boolean displayButtonAndMsg;

    public TireOrderTuhuCheckedAdapter(PositionModel selection) {
        super(R.layout.item_tire_order_tuhu_checked);
        this.selection = selection;
    }

    @Override
    protected void convert(BaseViewHolder holder, AfterSaleOrderModel item) {
        holder.setText(R.id.tv2, "结算金额");
        holder.setText(R.id.tv5, "星驰复核完成时间");
        holder.setText(R.id.tv6, "核对状态");
        holder.setText(R.id.tv_order_no, item.getOrderNo());
        holder.setText(R.id.tv_order_confirm_time, DateUtil.getMillisToStringTime(item.getCheckDateTime()));
        holder.setText(R.id.tv_order_express_state, "星驰已核对");
        holder.setText(R.id.tv_order_state, FormatUtils.formatPrice(item.getSettlementSumMoney()));
        holder.setTextColor(R.id.tv_order_state, holder.getConvertView().getResources().getColor(R.color.text_price_color));

        // The cancel marker becomes INVISIBLE, keeping its space, when the after-sale id is null
        // or empty.
        if (!TextUtils.isEmpty(item.getAfterSaleId())) {
            holder.setVisible(R.id.tv_after_sale_cancel, true);
        } else {
            holder.setVisible(R.id.tv_after_sale_cancel, false);
        }

        // With -1 no background is set here, so rows keep whatever background their layout or an
        // earlier bind left.
        if (selection.getPosition() != -1) {
            if (holder.getAdapterPosition() == selection.getPosition()) {
                holder.setBackgroundRes(R.id.rl_all, R.color.click_gray);
            } else {
                holder.setBackgroundRes(R.id.rl_all, R.color.th_color_white);
            }
        }
        // view_margin is visible only at adapter position 0 while the flag is on; in every other
        // case it is removed.
        if (displayButtonAndMsg) {

            if (holder.getAdapterPosition() == 0) {
                holder.setGone(R.id.view_margin, false);
            } else {
                holder.setGone(R.id.view_margin, true);
            }

        } else {
            holder.setGone(R.id.view_margin, true);
        }
    }

    public boolean getIsDisPlayButtonAndMsg() {
        return displayButtonAndMsg;
    }

    public void setIsDisPlayButtonAndMsg(boolean isDisPlayButtonAndMsg) {
        this.displayButtonAndMsg = isDisPlayButtonAndMsg;
    }
}

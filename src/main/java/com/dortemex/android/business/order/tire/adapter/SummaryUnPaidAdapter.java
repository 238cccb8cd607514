/*
 * Binds unpaid settlement batches. The sign of the cash amount picks a label and color, and the
 * presence of a transfer receipt URL picks the confirm-button text. Both buttons are registered as
 * child-click targets, so taps reach the adapter's item-child click listener with the row
 * position. Two caller-owned PositionModel objects steer the look: selection picks the gray row,
 * and pendingSelection decides whether the rl4 block may show at all.
 */
package com.dortemex.android.business.order.tire.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.OrderPaymentRecordModel;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FormatUtils;

import app.ui.touch.FadeOnTouchListener;

public class SummaryUnPaidAdapter extends BaseQuickAdapter<OrderPaymentRecordModel, BaseViewHolder> {
    PositionModel selection;
    /**
     * Only checked for being zero or more; its position is never compared with any row.
     */
    PositionModel pendingSelection;

    public SummaryUnPaidAdapter(PositionModel selection, PositionModel pendingSelection) {
        super(R.layout.tire_order_item_settlement);
        this.selection = selection;
        this.pendingSelection = pendingSelection;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderPaymentRecordModel item) {

        holder.setText(R.id.btn_order_detail, "查看批次详情");

        holder.setText(R.id.tv_batch_no, item.getPkId());

        holder.setText(R.id.tv_batch_time, DateUtil.getMillisToStringTime(item.getPayOffDateTime()));
        // A negative amount means receivable (green label), zero gives a neutral total, and a
        // positive amount means payable in opaque red. For example, -80 shows the receivable label
        // with amount 80 after Math.abs below.
        if (item.getCashMoney() < 0) {
            holder.setText(R.id.tv2, "本期应收金额");
            holder.setTextColor(R.id.tv2, holder.getConvertView().getResources().getColor(R.color.common_green_color));
        } else if (item.getCashMoney() == 0) {
            holder.setText(R.id.tv2, "本期总金额");
            holder.setTextColor(R.id.tv2, holder.getConvertView().getResources().getColor(R.color.refersh_color));
        } else {
            holder.setText(R.id.tv2, "本期应付金额");
            holder.setTextColor(R.id.tv2, 0xffff0000);
        }

        // Any non-null URL marks the batch as paid and awaiting review. Only a value starting with
        // "http" offers the receipt view; anything else, even an empty string, gets the no-receipt
        // text.
        if (item.getTranPicUrlBig() != null) {  //已付款/未审核

            if(item.getTranPicUrlBig().startsWith("http")) {
                holder.setText(R.id.btn_order_confirm, "查看付款签购单");
            } else {
                holder.setText(R.id.btn_order_confirm, "无签购单");
            }
            holder.setText(R.id.tv_batch_isPay, "已付款/未审核");

        } else {
            //未付款入口
            holder.setText(R.id.btn_order_confirm, "立即付款");
            holder.setText(R.id.tv_batch_isPay, item.getPayStatus());
        }

        holder.setText(R.id.tv_batch_money, FormatUtils.formatPrice(Math.abs(item.getCashMoney())));
        if (holder.getAdapterPosition() == selection.getPosition()) {
            holder.setBackgroundRes(R.id.rl_all, R.color.click_gray);
        } else {
            holder.setBackgroundRes(R.id.rl_all, R.color.th_color_white);
        }
        holder.addOnClickListener(R.id.btn_order_confirm).addOnClickListener(R.id.btn_order_detail);
        // A new listener replaces the one left on a recycled view, so each bind leaves exactly one
        // on each button.
        holder.getView(R.id.btn_order_confirm).setOnTouchListener(new FadeOnTouchListener());
        holder.getView(R.id.btn_order_detail).setOnTouchListener(new FadeOnTouchListener());
        // rl4 shows only for the selected row, and only while pendingSelection holds a position of
        // 0 or more; otherwise it is removed from the layout.
        if (pendingSelection.getPosition() >= 0) {
            if (holder.getAdapterPosition() == selection.getPosition()) {
                holder.setGone(R.id.rl4, true);
            } else {
                holder.setGone(R.id.rl4, false);
            }
        } else {
            holder.setGone(R.id.rl4, false);
        }
    }
}

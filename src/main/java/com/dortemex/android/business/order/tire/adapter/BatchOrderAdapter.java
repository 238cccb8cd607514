/*
 * Binds one settlement order per row in a batch list, showing the order number, cash amount, pay
 * method and service fee, and paints the row at the shared selection's position gray.
 */
package com.dortemex.android.business.order.tire.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.OrderSettlementModel;
import com.dortemex.android.lib.util.FormatUtils;

public class BatchOrderAdapter extends BaseQuickAdapter<OrderSettlementModel, BaseViewHolder> {
    /**
     * The caller shares this object, and getPosition is read on every bind, so a changed position
     * only shows once the affected rows are rebound.
     */
    PositionModel selection;

    public BatchOrderAdapter(PositionModel selection) {
        super(R.layout.tire_order_item_batch);
        this.selection = selection;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSettlementModel item) {
        helper.setText(R.id.tv_order_no, item.getOrderNo());
        helper.setText(R.id.tv_money, FormatUtils.formatPrice(item.getOrderCashMoney()));
        helper.setText(R.id.tv_pay_method, item.getOrderPayMethod());
        helper.setText(R.id.tv_service_fee, FormatUtils.formatPrice(item.getSettlementSumMoney()));

        // Both branches set a background, so a recycled row never keeps an old highlight.
        if (helper.getAdapterPosition() == selection.getPosition()) {
            helper.setBackgroundRes(R.id.rl_all, R.color.click_gray);
        } else {
            helper.setBackgroundRes(R.id.rl_all, R.color.th_color_white);
        }

        // The cancel marker is made INVISIBLE rather than gone, so it keeps its space and rows
        // stay aligned whether or not an after-sale id exists.
        if (!TextUtils.isEmpty(item.getAfterSaleId())) {
            helper.setVisible(R.id.tv_after_sale_cancel, true);
        } else {
            helper.setVisible(R.id.tv_after_sale_cancel, false);
        }
    }
}

/*
 * Binds unreconciled after-sale orders: order number, install time, check mark, settlement amount
 * and a highlight for one selected row. The selected index lives in a PositionModel handed in by
 * the creator and read on every bind. To move the highlight, the owner updates it and then
 * refreshes the old and new rows.
 */
package com.dortemex.android.business.order.list.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.AfterSaleOrderModel;
import com.dortemex.android.lib.util.FormatUtils;

/**
 * 未对账 Adpter
 */
public class UnCheckedAdapter extends BaseQuickAdapter<AfterSaleOrderModel, BaseViewHolder> {
    private PositionModel positionModel;

    public UnCheckedAdapter(PositionModel p) {
        super(R.layout.tire_order_item_unchecked);
        this.positionModel = p;
    }

    @Override
    protected void convert(BaseViewHolder helper, AfterSaleOrderModel item) {
        helper.setText(R.id.tv_order_no,item.getOrderNo());
        helper.setText(R.id.tv_order_install_time,item.getInstallDatetime());
        /**
         * 未对账：黑色
         * 其他：红色
         */
        if("未对账".equals(item.getCheckMark())){
            helper.setText(R.id.tv_order_checked_state,item.getCheckMark());
            helper.setTextColor(R.id.tv_order_checked_state, 0xff000000);
        }else{
            helper.setText(R.id.tv_order_checked_state,item.getCheckMark());
            helper.setTextColor(R.id.tv_order_checked_state, 0xffff0000);
        }
        // The settlement amount arrives as text; Double.valueOf throws on null or non-numeric
        // input.
        helper.setText(R.id.tv_fee, FormatUtils.formatPrice(Double.valueOf(item.getSettlementSumMoney())));
        /**
         * 金额文字颜色
         */
        helper.setTextColor(R.id.tv_fee, helper.getConvertView().getResources().getColor(R.color.text_price_color));
        /**
         * 隐藏 tv_error_info
         */
        helper.setGone(R.id.tv_error_info,false);
        // getAdapterPosition counts any header rows of this adapter, so the stored position must
        // be counted the same way.
        if(helper.getAdapterPosition() == positionModel.getPosition()){
            helper.setBackgroundRes(R.id.ll_all, R.color.click_gray);
        }else{
            helper.setBackgroundRes(R.id.ll_all, R.color.th_color_white);
        }
    }
}

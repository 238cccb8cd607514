/*
 * Binds each order record to one row built from the order_item_old layout. The base adapter calls
 * convert once per row; it copies the record's order number, code type, install time, formatted
 * cost and user tel value into that row's text views.
 */
package com.dortemex.android.business.order.beauty.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderRecordModel;
import com.dortemex.android.lib.util.FormatUtils;

/**
 * 汽车美容单列表适配器
 *
 */

public class BeautyOrderListAdapter extends BaseQuickAdapter<OrderRecordModel, BaseViewHolder> {

    public BeautyOrderListAdapter() {
        super(R.layout.order_item_old);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderRecordModel item) {
        helper.setText(R.id.tv_order_no, item.getOrderNo());
        helper.setText(R.id.tv_order_project, item.getCodeType());
        helper.setText(R.id.tv_order_confirm_time, item.getInstallDatetime());
        // The raw cost is passed through FormatUtils.formatPrice before display, so the row shows
        // the formatted string rather than the stored value.
        helper.setText(R.id.tv_order_confirm_price, FormatUtils.formatPrice(item.getCost()));
        helper.setText(R.id.tv_order_order_customer, item.getUserTel());
    }
}

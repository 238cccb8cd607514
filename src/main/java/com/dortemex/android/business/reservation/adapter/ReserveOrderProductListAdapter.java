/*
 * Binds one product line of an order: the product name and its count shown as "x" plus the number,
 * so a count of 2 shows "x2". The constructor is package-private, so instances are created from
 * within this package, as the order list adapters do.
 */
package com.dortemex.android.business.reservation.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveProductModel;

/**
 * 订单商品列表 Adapter
 */
public class ReserveOrderProductListAdapter extends BaseQuickAdapter<ReserveProductModel, BaseViewHolder> {

    ReserveOrderProductListAdapter() {
        super(R.layout.item_reserve_order_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveProductModel item) {
        helper.setText(R.id.tv_product_name, item.getName());
        helper.setText(R.id.tv_product_num, "x" + item.getCount());
    }
}

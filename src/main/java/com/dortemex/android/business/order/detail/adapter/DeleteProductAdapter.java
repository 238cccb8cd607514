/*
 * Lists order items for the delete-product layout as rows of product name and quantity.
 */
package com.dortemex.android.business.order.detail.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderItemModel;

public class DeleteProductAdapter extends BaseQuickAdapter<OrderItemModel, BaseViewHolder> {

    public DeleteProductAdapter() {
        super(R.layout.item_tire_order_delete_product);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderItemModel model) {
        baseViewHolder.setText(R.id.tv_name,model.getPName());
        // The count gets an x prefix with no space, so a num of 3 is shown as x3.
        baseViewHolder.setText(R.id.tv_num,"x" + model.getNum());
    }
}

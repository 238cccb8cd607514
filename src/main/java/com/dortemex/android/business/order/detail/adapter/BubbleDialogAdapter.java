/*
 * Shows each order operation as a single text row in the simple text item layout, filling the name
 * view with the operation's description; no clicks are bound in this adapter.
 */
package com.dortemex.android.business.order.detail.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderOperationModel;

public class BubbleDialogAdapter extends BaseQuickAdapter<OrderOperationModel, BaseViewHolder> {

    public BubbleDialogAdapter() {
        super(R.layout.business_order_item_text_simple);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderOperationModel model) {
        baseViewHolder.setText(R.id.tv_name,model.getDescription());
    }
}

/*
 * Renders one product line per item inside the order rows of the related-order and settlement
 * lists, showing the name followed by the quantity.
 */
package com.dortemex.android.business.order.washCar.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.washCar.model.ProductListInfoModel;
import com.dortemex.android.lib.uikit.textview.THTextView;

/**
 * 洗车美容套餐名称 adapter
 */
public class OrderItemProductAdapter extends BaseQuickAdapter<ProductListInfoModel, BaseViewHolder> {

    public OrderItemProductAdapter() {
        super(R.layout.item_order_product_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ProductListInfoModel item) {
        THTextView tvProductName = holder.getView(R.id.tv_product_name);
        // For the name Wash and size 2 this gives "Wash x2"; a null name or size prints as the
        // text null through String.format.
        tvProductName.setText(String.format("%s x%s", item.getName(), item.getSize()));
    }
}

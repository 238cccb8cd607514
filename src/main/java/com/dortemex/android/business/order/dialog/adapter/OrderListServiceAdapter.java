/*
 * Shows order items with an image, a name and a line total. The total is the displayed quantity
 * times the displayed unit price, and both are parsed from strings on each bind.
 */
package com.dortemex.android.business.order.dialog.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FormatUtils;

import java.util.List;

public class OrderListServiceAdapter extends BaseQuickAdapter<OrderItemModel, BaseViewHolder> {

    public OrderListServiceAdapter(@Nullable List<OrderItemModel> data) {
        super(R.layout.item_cancel_service_order, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderItemModel item) {
        if (item != null) {
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.img_service), item.getProductImage());
            helper.setText(R.id.tv_service_name, item.getName());
            // This throws if either string is missing or not numeric, so both must hold plain
            // numbers.
            int num = Integer.parseInt(item.getDisplayNum());
            Double price = Double.parseDouble(item.getDisplayPrice());
            // For example, a quantity of "2" and a price of "19.5" give 39.0. The string "39.0" is
            // then passed to formatPrice.
            helper.setText(R.id.tv_product_price, FormatUtils.formatPrice(String.valueOf(num * price)));
        }
    }
}

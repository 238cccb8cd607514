/*
 * Shows order items as compact product rows with name, price, quantity and an icon image loaded
 * from the product image URL.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.CommonUtils2;

import org.jetbrains.annotations.NotNull;

public class OrderProductSimpleAdapter extends BaseQuickAdapter<OrderItemModel, BaseViewHolder> {

    public OrderProductSimpleAdapter() {
        super(R.layout.business_order_item_simple_product);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, OrderItemModel model) {
        holder.setText(R.id.tvName, model.getName());
        // A displayPriceV2 that checks as null shows -- as the price; otherwise displayPrice is
        // formatted without a currency mark.
        if (ObjectUtil.checkNull(model.getDisplayPriceV2())) {
            holder.setText(R.id.tvPrice, "--");
        } else {
            holder.setText(R.id.tvPrice, CommonUtils2.formatPriceWithoutMark(model.getDisplayPrice()));
        }
        // The unit is appended only when it is exactly L, so num 2 with unit L reads x 2L, and
        // with any other unit reads x 2.
        holder.setText(R.id.tvNum, "x " + model.getDisplayNum() + (TextUtils.equals("L",
                model.getDisplayUnit()) ? model.getDisplayUnit() : ""));
        ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.ivProductImg), model.getProductImage());
    }
}

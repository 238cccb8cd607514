/*
 * Binds rows of selectable wash and beauty products: a check box for the selected state, an
 * optional activity title, the product name, and a price with its unit. Every view is set on both
 * branches of each check, so a recycled row shows only the current item.
 */
package com.dortemex.android.business.order.washCar.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.business.order.washCar.model.OrderWashBeautyServiceModel;
import com.dortemex.android.lib.uikit.choosebutton.THCheckBoxView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 洗车美容产品 adapter
 */
public class OrderWashBeautyAdapter extends BaseQuickAdapter<OrderWashBeautyServiceModel, BaseViewHolder> {

    public OrderWashBeautyAdapter() {
        super(R.layout.adapter_item_wash_car);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrderWashBeautyServiceModel item) {
        THCheckBoxView checkBox = holder.getView(R.id.cbv_checkBox);
        checkBox.setButtonSelected(item.isChecked());
        THTextView tvAiwcActivityTitle = holder.getView(R.id.tv_aiwc_activity_title);
        THTextView tvAiwcWashServiceName = holder.getView(R.id.tv_aiwc_wash_service_name);

        // The title view collapses entirely when there is no activity title.
        if (ObjectUtil.checkNotNull(item.getActivityTitle())) {
            tvAiwcActivityTitle.setText(item.getActivityTitle());
            tvAiwcActivityTitle.setVisibility(View.VISIBLE);
        } else {
            tvAiwcActivityTitle.setVisibility(View.GONE);
        }
        if (ObjectUtil.checkNotNull(item.getProductName())) {
            tvAiwcWashServiceName.setText(item.getProductName());
        } else {
            tvAiwcWashServiceName.setText("");
        }
        THTextView tvPrice = holder.getView(R.id.tv_price);
        // A price of 0 is still shown; only a negative value hides both the price and its unit
        // view.
        if (item.getPrice() >= 0) {
            holder.setVisible(R.id.tv_price_unit, true);
            tvPrice.setVisibility(View.VISIBLE);
            // The value is divided by 100 before formatting, so 1500 becomes the string "15.0"
            // handed to OrderStatusUtils.formatAmount.
            tvPrice.setText(OrderStatusUtils.formatAmount(String.valueOf(item.getPrice() / 100d)));
        } else {
            holder.setVisible(R.id.tv_price_unit, false);
            tvPrice.setVisibility(View.GONE);
        }

    }
}

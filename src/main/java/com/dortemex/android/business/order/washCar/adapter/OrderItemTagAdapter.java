/*
 * Renders each OrderTagsModel as a single tag view showing its name; the order-row adapters place
 * it in a horizontal RecyclerView inside each row.
 */
package com.dortemex.android.business.order.washCar.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.washCar.model.OrderTagsModel;
import com.dortemex.android.lib.uikit.tag.THNewTagView;

/**
 * 洗车美容套餐标签 adapter
 */
public class OrderItemTagAdapter extends BaseQuickAdapter<OrderTagsModel, BaseViewHolder> {

    public OrderItemTagAdapter() {
        super(R.layout.item_order_tag);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrderTagsModel item) {
        THNewTagView tagView = holder.getView(R.id.tnv_tag);
        // The tag shows getName alone, with no per-item styling.
        tagView.setTagText(item.getName());
    }
}

/*
 * Puts each product's name into its row. OrderChannelOrderListAdapter uses this as the nested list
 * inside each order row, and that adapter handles its taps. When the item or its name is null, the
 * text is not set, so a recycled view keeps its earlier text.
 */
package com.dortemex.android.business.order.dialog.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

import com.dortemex.android.business.order.model.OrderItemContentModel;

public class OrderListContentAdapter extends BaseQuickAdapter<OrderItemContentModel, BaseViewHolder> {

    public OrderListContentAdapter(@Nullable List<OrderItemContentModel> data) {
        super(R.layout.item_channel_order_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderItemContentModel item) {
        if (ObjectUtil.checkNotNull(item) && ObjectUtil.checkNotNull(item.getName())) {
            ((TextView) helper.getView(R.id.order_des)).setText(item.getName());
        }
    }
}

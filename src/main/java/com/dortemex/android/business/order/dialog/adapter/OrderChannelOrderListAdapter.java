/*
 * Shows channel orders, one row per order, with the order number, a product count and a nested
 * list of product names. A tap on the row, or on any product in its nested list, goes to the same
 * listener with the order and the row's data index. Each bind builds a new nested adapter from the
 * order's items, so the nested list always shows the products of the order now bound.
 * selectPosition starts at -1 and holds the last tapped row's index while a listener is set.
 */
package com.dortemex.android.business.order.dialog.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

import com.dortemex.android.business.order.model.ChannelOrderItem;
import logging.Logger2;

public class OrderChannelOrderListAdapter extends BaseQuickAdapter<ChannelOrderItem, BaseViewHolder> {

    public OrderChannelOrderListAdapter(List<ChannelOrderItem> data) {
        super(R.layout.item_order_channel_order_list, data);
    }

    //当前页的位置
    private int selectPosition = -1;

    OnItemClickListener2 itemClickListener;

    @Override
    protected void convert(BaseViewHolder helper, ChannelOrderItem item) {
        if (helper != null && ObjectUtil.checkNotNull(item)) {
            if (ObjectUtil.checkNotNull(item.getOrderNo())) {
                ((TextView) helper.getView(R.id.orderId)).setText("订单号：" + item.getOrderNo());
            }

            // The count is shown only when the list is non-null; an empty list shows a count of 0.
            if (ObjectUtil.checkNotNull(item.getOrderItems())) {
                ((TextView) helper.getView(R.id.productNum)).setText("共" + item.getOrderItems().size() + "个商品");
            }
            // The nested list is set up only when both the items and the adapter's context are
            // non-null.
            if (ObjectUtil.checkNotNull(item.getOrderItems()) && ObjectUtil.checkNotNull(mContext)) {
                RecyclerView productList = helper.getView(R.id.productList);
                OrderListContentAdapter textAdapter = new OrderListContentAdapter(item.getOrderItems());
                textAdapter.setOnItemClickListener((adapter, view, position) -> handleContentItemClick(helper, item, adapter, view, position));
                // Vertical scrolling is turned off, so the nested list never scrolls by itself
                // inside the outer row.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                productList.setLayoutManager(linearLayoutManager);
                productList.setAdapter(textAdapter);
            }

            if (helper.itemView != null) {
                helper.itemView.setOnClickListener(v -> handleItemClick(helper, item, v));
            }
        }
    }

    /**
     * The nested product position is ignored: the outer row's index and the whole order are
     * reported. Unlike a row tap, this path does no logging and no analytics.
     */
    private void handleContentItemClick(BaseViewHolder helper, ChannelOrderItem channelOrderItem, BaseQuickAdapter adapter, View view, int position) {
        if (itemClickListener != null) {
            selectPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
            itemClickListener.onItemClick(selectPosition, channelOrderItem);
        }
    }


    @SensorsDataInstrumented
    private void handleItemClick(BaseViewHolder helper, ChannelOrderItem item, View view) {
        if (itemClickListener != null) {
            // The index excludes headers; for example, with two headers, layout position 5 gives
            // 3.
            selectPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
            Logger2.i("selectPosition = " + selectPosition);
            itemClickListener.onItemClick(selectPosition, item);
        }
        // The click is tracked even when no listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public void setItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener2 {
        public void onItemClick(int position, ChannelOrderItem model);
    }


    public int getSelectPosition() {
        return selectPosition;
    }



}

/*
 * Lists payment order groups built from OrderPaymentGroupModelV2. Each row shows an icon chosen by
 * type (1 versus any other value), a title and a nested list rendered by
 * OrderPaymentSingleOrderAdapterV2. The constructor's selection listener and source order number
 * go to each child adapter created during binding. A report tap in a child row reaches the
 * FeedBackClickListener stored by setOnClickOrderItem, with the tapped order's id and number.
 */
package com.dortemex.android.business.order.pay.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.pay.OrderPaymentActivityV2;
import com.dortemex.android.business.order.pay.model.OrderPaymentGroupModelV2;

import app.listener.SelectListener;

public class OrderPaymentGroupAdapterV2 extends BaseQuickAdapter<OrderPaymentGroupModelV2, BaseViewHolder> {

    private SelectListener selectListener;
    private OrderPaymentActivityV2.FeedBackClickListener feedBackListener;
    private String sourceOrderNo;

    public OrderPaymentGroupAdapterV2(SelectListener selectListener, String sourceOrderNo) {
        super(R.layout.item_payment_order_group);
        this.sourceOrderNo = sourceOrderNo;
        this.selectListener = selectListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderPaymentGroupModelV2 item) {
        if (item.getType() == 1) {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_order_current_receive);
        } else {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_order_other_receive);
        }
        helper.setText(R.id.tv_title, item.getTitle());
        RecyclerView recyclerView = helper.getView(R.id.rv_order);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        OrderPaymentSingleOrderAdapterV2 singleOrderAdapter = new OrderPaymentSingleOrderAdapterV2((Activity) mContext, selectListener, sourceOrderNo);
        singleOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_report && feedBackListener != null) {
                feedBackListener.clickFeedBack(singleOrderAdapter.getData().get(position).getOrderId(),
                        singleOrderAdapter.getData().get(position).getOrderNo());
            }
        });
        recyclerView.setAdapter(singleOrderAdapter);
        singleOrderAdapter.setNewData(item.getList());
        // The gap flag is true only for the final group. It is recomputed on every bind because
        // rows are recycled and would otherwise keep a stale value.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(R.id.view_gap, true);
        } else {
            helper.setGone(R.id.view_gap, false);
        }
    }

    /**
     * The field is read when a report tap happens, so a listener set after binding still receives
     * taps from rows already bound.
     */
    public void setOnClickOrderItem(OrderPaymentActivityV2.FeedBackClickListener feedBackListener) {
        this.feedBackListener = feedBackListener;
    }
}

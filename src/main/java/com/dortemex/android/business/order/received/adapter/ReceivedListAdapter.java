/*
 * Binds each sign-log record to a row showing its sign time, order number, user name and remark.
 * The activity anchors the remark popup to this row's remarks view.
 */
package com.dortemex.android.business.order.received.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.received.model.OrderSignLogModel;

/**
 * 今日已收货列表
 */
public class ReceivedListAdapter extends BaseQuickAdapter<OrderSignLogModel, BaseViewHolder> {
    public ReceivedListAdapter() {
        super(R.layout.qpl_item_today_received_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSignLogModel item) {
        helper.setText(R.id.tv_time, item.getSignDateTime());
        helper.setText(R.id.tv_orderNo, item.getOrderNo());
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_remarks, item.getRemark());
    }
}

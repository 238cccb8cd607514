/*
 * Binds each PacketPipeline record to one row of item_packet_pipeline_record, showing its remark,
 * operation time and preformatted change amount. The amount's text colour comes from the record's
 * own colour string, and a fixed resource colour is used when that string cannot be parsed.
 */
package com.dortemex.android.business.employee.packet.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.packet.model.PacketPipeline;

/**
 * @ClassName PacketPipelineAdapter.java
 * @Description 红包钱包流水adapter
 */

public class PacketPipelineAdapter extends BaseQuickAdapter<PacketPipeline, BaseViewHolder> {
    public PacketPipelineAdapter() {
        super(R.layout.item_packet_pipeline_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, PacketPipeline item) {
        helper.setText(R.id.tv_name, item.getRemark());
        helper.setText(R.id.tv_time, item.getOperationTime());
        int color;
        try {
            // Color.parseColor throws for a null or malformed string, so the catch falls back to
            // the unseltextColor2 resource.
            color = Color.parseColor(item.getChangeMoneyColor());
        } catch (Exception e) {
            color = mContext.getResources().getColor(R.color.unseltextColor2);
        }
        helper.setTextColor(R.id.tv_money, color);
        helper.setText(R.id.tv_money, item.getStrChangeMoney());

    }
}

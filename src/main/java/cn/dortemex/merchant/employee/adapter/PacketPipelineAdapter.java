/*
 * Shows one PacketPipeline record per row of item_packet_pipeline_record: its remark, its
 * operation time and its formatted money change. The text color of the amount comes from a color
 * string on the record, and a fixed resource color is used when that string cannot be parsed.
 */
package cn.dortemex.merchant.employee.adapter;

import android.graphics.Color;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.PacketPipeline;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PacketPipelineAdapter extends BaseQuickAdapter<PacketPipeline, BaseViewHolder> {

    public PacketPipelineAdapter() {
        super(R.layout.item_packet_pipeline_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, PacketPipeline item) {
        bindPipeline(helper, item);
    }

    protected void bindPipeline(BaseViewHolder holder, PacketPipeline pipeline) {
        holder.setText(R.id.tv_name, pipeline.getRemark());
        holder.setText(R.id.tv_time, pipeline.getOperationTime());
        int color;
        try {
            // Color.parseColor throws for a null, empty or unrecognised string. Catching every
            // Exception here sends all of those cases to unseltextColor2, so a bad value on one
            // record never breaks the bind.
            color = Color.parseColor(pipeline.getChangeMoneyColor());
        } catch (Exception ex) {
            color = mContext.getResources().getColor(R.color.unseltextColor2);
        }
        holder.setTextColor(R.id.tv_money, color);
        holder.setText(R.id.tv_money, pipeline.getStrChangeMoney());
    }

}

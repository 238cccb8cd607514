/*
 * Binds delay options into item_reserve_delay_option rows with one highlighted choice tracked by
 * adapter position. The highlighted row gets the head_colors text colour and a visible tick; other
 * rows keep the tick invisible and are grey when disabled. Selection changes only through
 * setSelectPos or the default-claim step in bindItem, since the adapter sets no click listeners.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveDelayOptionModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveDelayOptionAdapter extends BaseQuickAdapter<ReserveDelayOptionModel, BaseViewHolder> {
    /**
     * Adapter position of the highlighted option; -1 means nothing is chosen yet, which lets a
     * default option claim the highlight.
     */
    private int selectPos = -1;

    public ReserveDelayOptionAdapter() {
        super(R.layout.item_reserve_delay_option);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReserveDelayOptionModel data) {
        bindItem(holder, data);
    }

    /**
     * Only stores the position; rows are not redrawn until the caller notifies the adapter.
     */
    public void setSelectPos(int pos) {
        this.selectPos = pos;
    }

    public int getSelectPos() {
        return selectPos;
    }

    protected void bindItem(BaseViewHolder holder, ReserveDelayOptionModel data) {
        holder.setText(R.id.tv_reserve_option, data.getText());
        if (holder.getAdapterPosition() == selectPos) {
            holder.setTextColor(R.id.tv_reserve_option, ContextCompat.getColor(mContext, R.color.head_colors));
            holder.getView(R.id.iv_reserve_select).setVisibility(View.VISIBLE);
        } else if (selectPos == -1 && data.isDefaultChoosed()) {
            selectPos = holder.getAdapterPosition();
            holder.setTextColor(R.id.tv_reserve_option, ContextCompat.getColor(mContext, R.color.head_colors));
            holder.getView(R.id.iv_reserve_select).setVisibility(View.VISIBLE);
        } else {
            // Disabled options are only coloured grey; this does not stop setSelectPos from
            // selecting them.
            if (data.isEnable()) {
                holder.setTextColor(R.id.tv_reserve_option, ContextCompat.getColor(mContext, R.color.text_left_lable));
            } else {
                holder.setTextColor(R.id.tv_reserve_option, ContextCompat.getColor(mContext, R.color.th_color_gray));
            }
            holder.getView(R.id.iv_reserve_select).setVisibility(View.INVISIBLE);
        }
    }
}

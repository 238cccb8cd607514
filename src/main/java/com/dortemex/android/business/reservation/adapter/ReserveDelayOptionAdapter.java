/*
 * Single-choice list of delay options. selectPos holds the chosen position. While it is -1, the
 * first row bound whose model is marked default-chosen claims the selection during binding.
 * Callers read or set the choice through the accessors; setSelectPos does not redraw the rows by
 * itself.
 */
package com.dortemex.android.business.reservation.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveDelayOptionModel;

public class ReserveDelayOptionAdapter extends BaseQuickAdapter<ReserveDelayOptionModel, BaseViewHolder> {
    /**
     * -1 means no option is selected.
     */
    private int selectPos = -1;

    public ReserveDelayOptionAdapter() {
        super(R.layout.item_reserve_delay_option);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReserveDelayOptionModel model) {
        holder.setText(R.id.tv_reserve_option, model.getText());
        if (holder.getAdapterPosition() == selectPos) {
            holder.setTextColor(R.id.tv_reserve_option, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
            holder.getView(R.id.iv_reserve_select).setVisibility(View.VISIBLE);
        } else if (selectPos == -1 && model.isDefaultChoosed()) {
            selectPos = holder.getAdapterPosition();
            holder.setTextColor(R.id.tv_reserve_option, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
            holder.getView(R.id.iv_reserve_select).setVisibility(View.VISIBLE);
        } else {
            // Rows that are not selected are grey when disabled and use the normal label colour
            // when enabled; the check mark stays invisible but keeps its space.
            if (model.isEnable()) {
                holder.setTextColor(R.id.tv_reserve_option, ContextCompat.getColor(mContext, R.color.text_left_lable));
            } else {
                holder.setTextColor(R.id.tv_reserve_option, ContextCompat.getColor(mContext, R.color.th_color_gray));
            }
            holder.getView(R.id.iv_reserve_select).setVisibility(View.INVISIBLE);
        }
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}

/*
 * Single-choice list of technicians showing each name. The adapter itself handles no taps: the
 * selected index is set from outside through setClickPos, and the matching row shows the check
 * icon and highlight color.
 */
package com.dortemex.android.business.reservation.dialog.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveTechModel;

/**
 * 技师列表
 */
public class ReserveSelectTechAdapter extends BaseQuickAdapter<ReserveTechModel, BaseViewHolder> {

    /**
     * -1 means no technician is selected.
     */
    private int clickPos = -1;

    public ReserveSelectTechAdapter() {
        super(R.layout.item_appoint_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveTechModel item) {
        helper.setText(R.id.tv_time, item.getName());
        // The row whose current adapter position equals clickPos is drawn as selected; all others
        // are reset because rows are recycled.
        if (clickPos == helper.getAdapterPosition()) {
            helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
        } else {
            helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.text_left_lable));
        }
    }

    public int getClickPos() {
        return clickPos;
    }

    /**
     * Stores the index only; the caller must notify the adapter for the change to show.
     */
    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

}

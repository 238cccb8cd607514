/*
 * Lists selectable reservation dates with one highlighted row. The selection lives in clickPos and
 * starts at 0, so the first date is highlighted until a caller changes it. The highlight is a
 * white background against #F6F6F7; the check icon is always hidden, and a full badge shows when
 * the date is fully reserved.
 */
package com.dortemex.android.business.reservation.dialog.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveDateModel;

/**
 * 可预约日期列表
 */
public class ReserveSelectDateAdapter extends BaseQuickAdapter<ReserveDateModel, BaseViewHolder> {

    /**
     * Only stored; setClickPos does not refresh rows, so the caller must notify the adapter for
     * the new highlight to appear.
     */
    private int clickPos = 0;

    public ReserveSelectDateAdapter() {
        super(R.layout.item_appoint_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveDateModel item) {
        helper.setGone(R.id.iv_select, false);
        helper.setGone(R.id.bt_full_reserve, item.isFullReserve());
        helper.setText(R.id.tv_time, item.getMonthTitle());
        // Compared against the holder's current adapter position, so the highlight follows the row
        // index, not the model.
        if (clickPos == helper.getAdapterPosition()) {
            helper.setBackgroundColor(R.id.rl_time, ContextCompat.getColor(mContext, R.color.th_color_white));
        } else {
            helper.setBackgroundColor(R.id.rl_time, Color.parseColor("#F6F6F7"));
        }
    }

    public int getClickPos() {
        return clickPos;
    }

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }
}

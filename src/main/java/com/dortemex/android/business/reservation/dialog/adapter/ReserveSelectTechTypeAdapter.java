/*
 * Lists technician types with one highlighted row, like the date list. clickPos starts at 0, so
 * the first type is highlighted at first, and the highlight is a white background against #F6F6F7
 * with the check icon always hidden.
 */
package com.dortemex.android.business.reservation.dialog.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveTechTypeModel;

/**
 * 技师类型列表
 */
public class ReserveSelectTechTypeAdapter extends BaseQuickAdapter<ReserveTechTypeModel, BaseViewHolder> {

    private int clickPos = 0;

    public ReserveSelectTechTypeAdapter() {
        super(R.layout.item_appoint_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveTechTypeModel item) {
        // The check icon is hidden on every row; selection is shown only through the background
        // color.
        helper.setGone(R.id.iv_select, false);
        helper.setText(R.id.tv_time, item.getType());
        if (clickPos == helper.getAdapterPosition()) {
            helper.setBackgroundColor(R.id.rl_time, ContextCompat.getColor(mContext, R.color.th_color_white));
        } else {
            helper.setBackgroundColor(R.id.rl_time, Color.parseColor("#F6F6F7"));
        }
    }

    public int getClickPos() {
        return clickPos;
    }

    /**
     * Stores the index only; the caller must refresh the adapter for the new background to appear.
     */
    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }
}

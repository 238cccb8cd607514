/*
 * Shows one row per date with its year-date text, hides the tick icon and the full-reservation
 * button on every row, and paints the row at clickPos white while every other row gets a light
 * grey background.
 */
package com.dortemex.android.business.welcome.takesendcar.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarDateModel;

public class TakeSendCarSelectDateAdapter extends BaseQuickAdapter<TakeSendCarDateModel, BaseViewHolder> {

    /**
     * Starts at 0, so the first date is highlighted before any click.
     */
    private int clickPos = 0;

    public TakeSendCarSelectDateAdapter() {
        super(R.layout.item_appoint_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, TakeSendCarDateModel item) {
        helper.setGone(R.id.iv_select, false);
        helper.setGone(R.id.bt_full_reserve, false);
        helper.setText(R.id.tv_time, item.getYearDate());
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
        // Only stores the position; nothing is redrawn here, so the caller must refresh the list
        // for the new background to show.
        this.clickPos = clickPos;
    }
}

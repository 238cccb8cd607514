/*
 * Single-choice list of reservation types. Tapping a row stores its position in clickPos and
 * redraws the whole list, so only that row shows the check icon and highlight color.
 * getReserveTypeModel returns the chosen model, or null when nothing is chosen.
 */
package com.dortemex.android.business.reservation.dialog.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveTypeModel;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 预约类型列表
 */
public class ReserveSelectReserveTypeAdapter extends BaseQuickAdapter<ReserveTypeModel, BaseViewHolder> {

    /**
     * -1 means no type is selected yet.
     */
    private int clickPos = -1;

    public ReserveSelectReserveTypeAdapter() {
        super(R.layout.item_appoint_date);
    }

    public ReserveTypeModel getReserveTypeModel() {
        // Null when nothing is chosen or when ObjectUtil.checkNull flags the data list; otherwise
        // clickPos indexes getData().
        if (clickPos == -1 || ObjectUtil.checkNull(getData())) return null;
        return getData().get(clickPos);

    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveTypeModel item) {
        helper.setText(R.id.tv_time, item.getValue());
        // The handler is set on every bind and reads the holder's position at click time, so it
        // stays right after rows move or are recycled.
        helper.getView(R.id.rl_time).setOnClickListener(v -> {
            clickPos = helper.getAdapterPosition();
            // A full refresh is needed so the previously selected row is redrawn without its check
            // icon.
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (helper.getAdapterPosition() == clickPos) {
            helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
        } else {
            helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.text_left_lable));
        }
    }

    /**
     * Negative values are ignored, so this cannot clear a selection, and it does not refresh rows;
     * the caller must notify.
     */
    public void setPosition(int pos) {
        if (pos > -1) {
            clickPos = pos;
        }
    }
}

/*
 * Binds one time slot of a reservation date group: its time label, a card whose background colour
 * comes from the slot's colour string, and a remark text. Instances are created by
 * ReserveRecentRecordListAdapter.
 */
package com.dortemex.android.business.reservation.adapter;

import android.graphics.Color;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveDatePartModel;

/**
 * 近期预约记录时间组 adapter
 */
public class ReserveRecentRecordTimeGroupAdapter extends BaseQuickAdapter<ReserveDatePartModel, BaseViewHolder> {

    ReserveRecentRecordTimeGroupAdapter() {
        super(R.layout.item_reserve_recent_record_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveDatePartModel item) {
        helper.setText(R.id.tv_reserve_time, item.getDatePart());
        CardView cvReserveTime = helper.getView(R.id.cv_reserve_time);
        // Color.parseColor requires a string such as "#RRGGBB" and throws IllegalArgumentException
        // otherwise.
        cvReserveTime.setCardBackgroundColor(Color.parseColor(item.getColor()));
        helper.setText(R.id.tv_reserve_state, item.getRemark());
    }
}

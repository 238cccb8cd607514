/*
 * Binds one date group of recent reservations. Each group shows its month and week title, the
 * remaining capacity or a "cannot reserve" tag, and the reserved count. Below that sits a
 * five-column grid of time slots filled by ReserveRecentRecordTimeGroupAdapter. Taps on view_item
 * are reported through the adapter's child-click listener.
 */
package com.dortemex.android.business.reservation.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveDatePartModel;
import com.dortemex.android.business.reservation.model.ReserveTimeDashboardModel;

/**
 * 近期预约记录 adapter
 */
public class ReserveRecentRecordListAdapter extends BaseQuickAdapter<ReserveTimeDashboardModel, BaseViewHolder> {

    public ReserveRecentRecordListAdapter() {
        super(R.layout.item_reserve_record_date_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveTimeDashboardModel item) {
        helper.setText(R.id.tv_reserve_date, item.getMonthTitle() + " " + item.getWeekTitle());
        // setGone(id, visible) shows the view when visible is true. A remaining total of 0 hides
        // the title, unit and count and shows the "cannot reserve" tag instead; any other value
        // does the reverse.
        if (item.getRemainTotal() == 0) {
            helper.setGone(R.id.tv_can_reserve_car_title, false);
            helper.setGone(R.id.tv_can_reserve_car_unit, false);
            helper.setGone(R.id.tv_can_reserve_car_num, false);
            helper.setGone(R.id.tv_can_not_reserve_tag, true);
        } else {
            helper.setGone(R.id.tv_can_reserve_car_title, true);
            helper.setGone(R.id.tv_can_reserve_car_unit, true);
            helper.setGone(R.id.tv_can_reserve_car_num, true);
            // The empty-string concatenation passes text rather than an int, which BaseViewHolder
            // would treat as a string resource id. A remaining total of 3 shows "3".
            helper.setText(R.id.tv_can_reserve_car_num, "" + item.getRemainTotal());
            helper.setGone(R.id.tv_can_not_reserve_tag, false);
        }
        helper.setText(R.id.tv_reserved_car_num, item.getReserveTotal());

        RecyclerView rvReserveTime = helper.getView(R.id.rv_reserve_time);

        // Five slots per row, and scrolling is disabled so the grid sizes itself inside the outer
        // list row.
        rvReserveTime.setLayoutManager(new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        BaseQuickAdapter<ReserveDatePartModel, BaseViewHolder> adapter = new ReserveRecentRecordTimeGroupAdapter();
        rvReserveTime.setAdapter(adapter);
        adapter.setNewData(item.getItems());

        // Registers view_item as a clickable child, so taps reach the parent adapter's
        // OnItemChildClickListener rather than the item click listener.
        helper.addOnClickListener(R.id.view_item);
    }
}

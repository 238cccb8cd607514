/*
 * Binds each day of the reservation dashboard into item_reserve_record_date_group rows: a date
 * heading, remaining capacity or a cannot-reserve tag, the reserved count, and a nested
 * five-column grid of time slots. Taps on view_item reach the adapter's item child click listener
 * rather than a listener set here.
 */
package cn.dortemex.merchant.reserve.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveTimeDashboardModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveRecentRecordListAdapter extends BaseQuickAdapter<ReserveTimeDashboardModel, BaseViewHolder> {

    public ReserveRecentRecordListAdapter() {
        super(R.layout.item_reserve_record_date_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveTimeDashboardModel item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ReserveTimeDashboardModel dashboardModel) {
        // The heading is the month title and week title joined by a space.
        helper.setText(R.id.tv_reserve_date, dashboardModel.getMonthTitle() + " " + dashboardModel.getWeekTitle());

        // A remaining total of 0 hides the title, count and unit views and shows the
        // cannot-reserve tag; any other value does the reverse.
        if (dashboardModel.getRemainTotal() == 0) {
            helper.setGone(R.id.tv_can_reserve_car_title, false);
            helper.setGone(R.id.tv_can_reserve_car_unit, false);
            helper.setGone(R.id.tv_can_reserve_car_num, false);
            helper.setGone(R.id.tv_can_not_reserve_tag, true);
        } else {
            helper.setGone(R.id.tv_can_reserve_car_title, true);
            helper.setGone(R.id.tv_can_reserve_car_unit, true);
            helper.setGone(R.id.tv_can_reserve_car_num, true);
            // Appending "" turns the number into text, so the CharSequence setText is used rather
            // than the overload that takes a string resource id.
            helper.setText(R.id.tv_can_reserve_car_num, dashboardModel.getRemainTotal() + "");
            helper.setGone(R.id.tv_can_not_reserve_tag, false);
        }

        helper.setText(R.id.tv_reserved_car_num, dashboardModel.getReserveTotal());

        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_reserve_time);
        // Five slots per grid row with vertical scrolling off, so the grid expands inside the day
        // row; the layout manager and child adapter are rebuilt on every bind.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        ReserveRecentRecordTimeGroupAdapter recordTimeGroupAdapter = new ReserveRecentRecordTimeGroupAdapter();
        recyclerView.setAdapter(recordTimeGroupAdapter);
        recordTimeGroupAdapter.setNewData(dashboardModel.getItems());

        helper.addOnClickListener(R.id.view_item);
    }
}

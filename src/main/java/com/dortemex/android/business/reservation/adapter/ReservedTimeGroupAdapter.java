/*
 * Binds one row per time slot, showing the hour and total, and nests a non-scrolling RecyclerView
 * that lists that slot's reservations through ReserveUserGroupAdapter. Tapping a nested
 * reservation opens ReserveInfoActivity with its reserveId, ignoring rapid repeat taps.
 */
package com.dortemex.android.business.reservation.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.ReserveInfoActivity;
import com.dortemex.android.business.reservation.model.ReservePackageListModel;
import com.dortemex.android.lib.util.FastClickUtil;

/**
 * 预约列表时间段
 */
public class ReservedTimeGroupAdapter extends BaseQuickAdapter<ReservePackageListModel, BaseViewHolder> {

    public ReservedTimeGroupAdapter() {
        super(R.layout.item_reserved_time_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReservePackageListModel item) {
        helper.setText(R.id.tv_reserve_time, item.getHour());
        helper.setText(R.id.tv_car_num, item.getTotal());
        RecyclerView recyclerView = helper.getView(R.id.rv_reserved_user);
        // Vertical scrolling is turned off so the nested list lays out all its rows inside the
        // outer row and drag gestures go to the outer list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        // Keeps the nested list from taking focus when touched.
        recyclerView.setFocusableInTouchMode(false);
        // A new layout manager and adapter are built on every bind, including when a row is
        // recycled for another slot.
        BaseQuickAdapter adapter = new ReserveUserGroupAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getItems());
        // The lambda captures this bind's item, so the position it receives indexes that slot's
        // own list.
        adapter.setOnItemClickListener((adapter1, view, position) -> openReserveInfo(item, adapter1, view, position));
    }

    /**
     * Position indexes item.getItems(), the same list handed to the nested adapter, so it maps
     * straight to the tapped reservation.
     */
    private void openReserveInfo(ReservePackageListModel item, BaseQuickAdapter adapter1, View view, int position) {
        // Returns without opening anything when FastClickUtil reports a rapid repeat click.
        if (FastClickUtil.isFastDoubleClick()) return;
        Intent intent = new Intent(mContext, ReserveInfoActivity.class);
        // The reservation id is passed under the "reserveId" extra key.
        intent.putExtra("reserveId", item.getItems().get(position).getReserveId());
        mContext.startActivity(intent);
    }
}

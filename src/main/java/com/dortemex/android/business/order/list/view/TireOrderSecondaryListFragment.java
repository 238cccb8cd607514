/*
 * Tire order list screen for order status type 13 that installs a TireOrderAdapterV2 and opens the
 * order detail route when an item child view is clicked. A click marks the position in
 * selectionHolder, redraws the fragment's adapter, and routes with the order number and from=5102.
 * Exceptions are printed and reported to the usability tracker if it is registered.
 */
package com.dortemex.android.business.order.list.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.list.adapter.TireOrderAdapterV2;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

/**
 * 轮胎订单列表
 */
public class TireOrderSecondaryListFragment extends TireOrderListFragment {

    private void onChildClick(TireOrderAdapterV2 tireAdapterV2, BaseQuickAdapter adapter, View view, int position) {
        selectionHolder.setPosition(position);
        this.adapter.notifyDataSetChanged();
        try {
            // For order number A1 this builds /order/detail?orderNo=A1&from=5102; a stale position
            // throws into the catch instead of crashing.
            RouterHelper.goActivityByRouter(
                    "/order/detail" +
                            "?orderNo=" + ((OrderInfoModel) tireAdapterV2.getData().get(position)).getOrderNo() + "&from=5102");
            alphaOpenTransparent();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    protected void initView() {

        // The status type and adapter are set before setupRecyclerView so that call sees them.
        orderStatusType = 13;
        TireOrderAdapterV2 tireAdapterV2 = new TireOrderAdapterV2();
        adapter = tireAdapterV2;
        setupRecyclerView();
        tireAdapterV2.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            onChildClick(tireAdapterV2, baseQuickAdapter, view, position);
        });

    }

}

/*
 * Tire order list screen that sets order status type 4, installs a TireOrderAdapterV2 as the
 * inherited adapter and opens the order detail route when an item child view is clicked. A click
 * first stores the position in the shared selectionHolder and redraws the list. It then sends the
 * order number with a from value of 5102 in a Bundle. Any exception is printed and reported to the
 * usability tracker when one is registered.
 */
package com.dortemex.android.business.order.list.view;

import android.os.Bundle;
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
public class TireOrderBundleListFragment extends TireOrderListFragment {
    private void onChildClick(TireOrderAdapterV2 tireAdapterV2, BaseQuickAdapter adapter, View view, int position) {
        selectionHolder.setPosition(position);
        this.adapter.notifyDataSetChanged();

        try {
            Bundle bundle = new Bundle();
            // A stale position or an item that is not an OrderInfoModel throws here, and the catch
            // below keeps that from crashing the screen.
            bundle.putString("orderNo", ((OrderInfoModel) tireAdapterV2.getData().get(position)).getOrderNo());
            bundle.putInt("from", 5102);
            RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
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
        // Both inherited fields are assigned before setupRecyclerView is called, so that call
        // already sees this type and adapter.
        orderStatusType = 4;
        TireOrderAdapterV2 tireAdapterV2 = new TireOrderAdapterV2();
        adapter = tireAdapterV2;
        setupRecyclerView();
        tireAdapterV2.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            onChildClick(tireAdapterV2, baseQuickAdapter, view, position);
        });

    }

}

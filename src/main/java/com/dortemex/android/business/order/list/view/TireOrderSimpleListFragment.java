/*
 * Tire order list screen for order status type 7 that installs a TireOrderAdapterV2 and opens the
 * order detail route on item child clicks. A click stores the position in selectionHolder, redraws
 * the list, and navigates with only the order number. Any exception is printed and reported to the
 * usability tracker when one is registered.
 */
package com.dortemex.android.business.order.list.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.list.adapter.TireOrderAdapterV2;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

public class TireOrderSimpleListFragment extends TireOrderListFragment {
    private void onChildClick(TireOrderAdapterV2 tireAdapterV2, BaseQuickAdapter adapter, View view, int position) {
        selectionHolder.setPosition(position);
        adapter.notifyDataSetChanged();
        try {
            // No from value is added, for example /order/detail?orderNo=A1.
            RouterHelper.goActivityByRouter(
                    "/order/detail" +
                            "?orderNo=" + ((OrderInfoModel) tireAdapterV2.getData().get(position)).getOrderNo());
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
        orderStatusType = 7;
        TireOrderAdapterV2 tireAdapterV2 = new TireOrderAdapterV2();
        adapter = tireAdapterV2;
        setupRecyclerView();
        // The listener is set through the inherited adapter field, which at this point holds the
        // TireOrderAdapterV2 assigned two lines above.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            onChildClick(tireAdapterV2, baseQuickAdapter, view, position);
        });
    }
}

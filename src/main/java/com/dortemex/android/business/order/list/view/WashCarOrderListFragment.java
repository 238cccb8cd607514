/*
 * Wash car order list screen that sets order status type 9, installs a WashCarAdapter and opens
 * the order detail route on item child clicks. A click marks the position in selectionHolder and
 * redraws the adapter. It then navigates only if the item at that position is an OrderInfoModel.
 * Any exception shows a toast asking the user to refresh the list and is reported to the usability
 * tracker if one is registered.
 */
package com.dortemex.android.business.order.list.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.list.adapter.WashCarAdapter;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

/**
 * 洗车订单列表界面
 */
public class WashCarOrderListFragment extends TireOrderListFragment {

    private void onChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        selectionHolder.setPosition(position);
        baseQuickAdapter.notifyDataSetChanged();
        try {

            Object object = baseQuickAdapter.getItem(position);
            if (object != null && object instanceof OrderInfoModel) {
                // Only orderNo is passed, with no from value, for example
                // /order/detail?orderNo=A1.
                RouterHelper.goActivityByRouter("/order/detail" + "?orderNo=" + ((OrderInfoModel) object).getOrderNo());
                alphaOpenTransparent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.getInstance().showShort(getActivity(), "当前订单状态更新，请刷新列表后重试");
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

    }

    @Override
    protected void initView() {
        orderStatusType = 9;
        adapter = new WashCarAdapter();
        setupRecyclerView();
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            onChildClick(baseQuickAdapter, view, position);
        });

    }

}

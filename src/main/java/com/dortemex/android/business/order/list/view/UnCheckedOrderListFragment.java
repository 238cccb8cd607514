/*
 * Unchecked order list screen that sets order status type 5, uses an UnCheckedAdapter sharing
 * selectionHolder, hides noticeText and opens the order detail on item taps. A one-time intro is
 * requested from the hosting activity when the fragment is visible. Visibility is checked both in
 * initView and whenever the visibility hint changes, since either can come first.
 */
package com.dortemex.android.business.order.list.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.list.adapter.UnCheckedAdapter;
import com.dortemex.android.business.order.model.AfterSaleOrderModel;

/**
 * 未审核订单列表
 */

public class UnCheckedOrderListFragment extends TireOrderListFragment {

    /**
     * Keeps the intro to one request per fragment instance; it is set only when the activity has
     * the expected base activity type.
     */
    private boolean introShown = false;

    private void showIntroIfVisible() {
        if (!this.getUserVisibleHint() || introShown) return;
        if (activity instanceof TuhuShopBaseActivity) {
            introShown = true;
            TuhuShopBaseActivity baseActivity = (TuhuShopBaseActivity) activity;
            baseActivity.pageCode = "/unCheckedOrder/newUserUse";
            baseActivity.judgeHasIntro();
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectionHolder.setPosition(position);
        this.adapter.notifyDataSetChanged();
        // Taps past the end of orders are ignored. For valid positions the item is cast to
        // AfterSaleOrderModel, so order number B7 opens /order/detail?orderNo=B7&from=5102.
        if (position < orders.size()) {
            RouterHelper.goActivityByRouter("/order/detail" +
                    "?orderNo=" + ((AfterSaleOrderModel) orders.get(position)).getOrderNo()
                    + "&from=5102");
            alphaOpenTransparent();
        }
    }

    @Override
    protected void initView() {
        orderStatusType = 5;
        adapter = new UnCheckedAdapter(selectionHolder);
        setupRecyclerView();
        showIntroIfVisible();

        noticeText.setVisibility(View.GONE);

        // This screen listens for whole-item clicks rather than child-view clicks.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            onItemClick(baseQuickAdapter, view, position);
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showIntroIfVisible();
    }
}

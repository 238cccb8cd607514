/*
 * Shows a caller-supplied set of channel orders as a bottom-sheet list and opens an order's detail
 * page when a row is tapped. setContextAndData keeps the caller's list as the displayed list and
 * keeps a separate copy as the source. This lets refresh clear the display and, two seconds later,
 * refill it from the copy through a main-thread Runnable. Paging is local: only page 1 adds rows.
 * Tapping a row or the close button also dismisses the parent dialog when one was set, while back
 * dismisses only this one.
 */
package com.dortemex.android.business.order.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseListFragment;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.dialog.adapter.OrderChannelOrderListAdapter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.ArrayList;

import com.dortemex.android.business.order.model.ChannelOrderItem;

public class ChannelOrderDialog extends BaseListFragment {
    private BaseDialog parentDialog;
    private ArrayList<ChannelOrderItem> orderList;
    /**
     * Independent copy of the caller's list. Refresh clears orderList, which is the caller's own
     * list object, and refills it from this copy.
     */
    private ArrayList<ChannelOrderItem> sourceOrders;
    private FragmentActivity activity;
    private String serviceCode;
    /**
     * onRetryRequest refreshes only while this is true. While it is false, bindData disables
     * pull-to-refresh and load-more.
     */
    private boolean loaded = false;

    private ArrayList<ChannelOrderItem> getOrderList() {
        return sourceOrders;
    }

    private void onOrderItemClick(int position, ChannelOrderItem item) {
        // Drops positions outside the displayed list. A row whose item or order number is null is
        // also ignored, even when the position is in range.
        if (position >= 0 && position < orderList.size()) {
            clickPosition.setPosition(position);
            if (ObjectUtil.checkNotNull(item) && ObjectUtil.checkNotNull(item.getOrderNo())) {
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", item.getOrderNo());
                if (ObjectUtil.checkNotNull(serviceCode)) {
                    bundle.putString("serviceCode", serviceCode);
                }
                if (parentDialog != null) {
                    parentDialog.dismiss();
                }
                // Dismisses before routing to the detail page, passing orderNo and, when set,
                // serviceCode in the bundle.
                ChannelOrderDialog.this.dismiss();
                RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
            }
        }
    }

    private void appendOrders() {
        // The total is fixed. On page 1 the whole source copy is appended, so after a refresh
        // orderList holds the same rows as the source. A following loadNextPage (page 2) appends
        // nothing but still reports success.
        totalCount = 10;

        if (pageIndex == 1) {
            orderList.addAll(getOrderList());
        }
        onRefreshSuccess();
    }

    private void loadNextPage() {
        pageIndex++;
        appendOrders();
    }

    /**
     * Posted by refresh and removed in onDestroy, so a pending refill does not run after the
     * fragment is destroyed.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            appendOrders();
        }
    };

    public static ChannelOrderDialog newInstance(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        ChannelOrderDialog dialog = new ChannelOrderDialog();
        // Height is 60% of the display height, for example 1200 pixels on a 2000-pixel display.
        dialog.configs(-1, R.layout.layout_order_dialog_channel_order_detail, -1, (int) (display.getHeight() * 0.6), BaseDialog.LayoutIndexs.Bottom, null);
        return dialog;
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        // Binding needs both the view holder and the activity given to setContextAndData; if
        // either is missing, nothing is bound.
        if (ObjectUtil.checkNotNull(holder) && ObjectUtil.checkNotNull(activity)) {
            OrderChannelOrderListAdapter adapter = new OrderChannelOrderListAdapter(orderList);
            adapter.setItemClickListener((position, itemModel) -> {
                onOrderItemClick(position, itemModel);
            });

            initSwipeRefreshLayout((SwipeRefreshLayout) holder.getView(R.id.swipeRefreshLayout), this::refresh);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
            initRecycleView((RecyclerView) holder.getView(R.id.channel_order_list), mLinearLayoutManager, adapter, this::loadNextPage);
            holder.getView(R.id.close).setOnClickListener(v -> {
                if (parentDialog != null) {
                    parentDialog.dismiss();
                }
                ChannelOrderDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            holder.getView(R.id.back).setOnClickListener(v -> {
                ChannelOrderDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            if (!loaded) {
                swipeRefreshLayout.setEnabled(false);
                adapter.setEnableLoadMore(false);//禁用自动加载更多
                onRetryRequest();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainHandlerUtil.getHandler().removeCallbacks(refreshRunnable);
    }

    @Override
    public void onRetryRequest() {
        if (loaded) {
            refresh();
        }
    }

    /**
     * Resets to page 1 and clears the displayed rows and the selection at once. The rows are
     * refilled 2000 ms later through refreshRunnable.
     */
    public void refresh() {
        isRefresh = true;
        pageIndex = 1;
        if (ObjectUtil.checkNotNull(orderList)) {
            orderList.clear();
        }

        clickPosition.setPosition(-1);
        if (baseQuickAdapter != null) {
            baseQuickAdapter.notifyDataSetChanged();
        }

        MainHandlerUtil.getHandler().postDelayed(refreshRunnable, 2000L);
    }

    public void setContextAndData(FragmentActivity ac, ArrayList<ChannelOrderItem> orderBeans, String serviceCode) {
        this.orderList = orderBeans;
        // The displayed list is the caller's own object and the source is a copy, so clearing one
        // leaves the other intact. A null input leaves both lists null.
        this.sourceOrders = orderBeans != null ? new ArrayList<>(orderBeans) : null;
        this.activity = ac;
        this.serviceCode = serviceCode;
    }

    public void setParentDialog(BaseDialog parentDialog) {
        this.parentDialog = parentDialog;
    }
}

/*
 * Shows today's received-goods records. The screen fetches sign logs from the shop gateway, shows
 * the received count in a header and lists the rows. Tapping a row opens a tip popup with that
 * row's remark. onCreate builds the title bar and views, then initView starts the first
 * getOrderList request. signLogList is handed to the adapter as its data. success only appends to
 * it, so onRetryRequest clears it and resets paging state before it requests again. The popup is
 * closed before each request, before each new tap and on pause.
 */
package com.dortemex.android.business.order.received;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.received.adapter.ReceivedListAdapter;
import com.dortemex.android.business.order.received.model.OrderSignLogModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import tip.TipPopup;
import decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日已收货列表
 */
@Route(path = "/order/receivedList")
public class ReceivedListActivity extends BaseListActivity {

    LinearLayout topLayout;
    TextView receivedNumText;

    /**
     * Response rows. The same list is passed to the adapter in initView, and new rows are only
     * appended to it, so a reload has to clear it first or rows would repeat.
     */
    List<OrderSignLogModel> signLogList;

    TipPopup remarkPopup;
    /**
     * Remark of the last tapped row, which showRemarkPopup reads. It is an empty string when the
     * tapped position is past the end of signLogList.
     */
    String currentRemark;

    /**
     * Closes the popup if one exists and turns off its listener. The null check matters because
     * getOrderList calls this before initView creates the popup.
     */
    private void dismissRemarkPopup() {
        if (remarkPopup != null) {
            remarkPopup.dismissDialog();
            remarkPopup.setNeedListener(false);
        }
    }

    /**
     * Runs later from a posted callback, so it returns early if the activity is already finishing
     * or destroyed. It creates the popup if needed, then anchors it to the tapped row's remarks
     * view and passes the scroll view.
     */
    private void showRemarkPopup(NestedScrollView parent, View itemView) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (remarkPopup == null) {
            remarkPopup = new TipPopup(this).setIsBottom(true).initPopup();
        }

        remarkPopup.setTip(currentRemark)
                .setRelativeScrollView(parent)
                .show(itemView.findViewById(R.id.tv_remarks));
    }

    private void onRemarkItemClick(NestedScrollView parent, BaseQuickAdapter adapter, View view, int position) {
        dismissRemarkPopup();

        // Bounds check: with 3 rows and position 3, the remark becomes "" instead of throwing
        // IndexOutOfBoundsException.
        if (signLogList.size() > position) {
            currentRemark = signLogList.get(position).getRemark();
        } else {
            currentRemark = "";
        }

        // Posted to the RecyclerView's queue, so the popup opens after the current click handling
        // and the dismissal above have finished.
        recyclerView.post(() -> showRemarkPopup(parent, view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initView look up their views.
        setContentView(R.layout.qpl_activity_today_received_list);

        initTitleBar();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissRemarkPopup();
    }

    private void initTitleBar() {
        View parent = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(parent);
        titleBarViews.titleView.setText("今日已收货");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> finishTransparent());
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        topLayout = findViewById(R.id.ll_top);
        receivedNumText = findViewById(R.id.tv_received_num);
        NestedScrollView acceptNs = findViewById(R.id.accept_ns);
        baseQuickAdapter = new ReceivedListAdapter();
        signLogList = new ArrayList<>();
        // Shares signLogList with the adapter, so rows that success appends become the adapter's
        // data.
        baseQuickAdapter.setNewData(signLogList);
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        // Vertical scrolling is turned off, so the list scrolls with the enclosing
        // NestedScrollView instead of on its own.
        initRecycleView(recyclerView, new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }, baseQuickAdapter, null);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setAdapter(baseQuickAdapter);
        // The first request starts here, before the popup below exists; dismissRemarkPopup's null
        // check handles that.
        getOrderList();

        remarkPopup = new TipPopup(this).setIsBottom(true).initPopup();
        baseQuickAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                    onRemarkItemClick(acceptNs, adapter, view, position);
                }
        );
    }

    /**
     * 获取订单列表
     */
    public void getOrderList() {
        dismissRemarkPopup();
        // GET to the sign-log endpoint on the shop gateway host, with a loading indicator shown.
        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.order_get_sign_log_v2))
                .loading(true)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void success(JSONObject responseData) {
                        String signLogs = null;
                        // If responseData is null, the inherited totalCount keeps its previous
                        // value and no rows are added.
                        if (responseData != null) {
                            totalCount = responseData.getIntValue("receiptedNum");
                            // The array is turned back into a JSON string so that JSON.parseArray
                            // can map it to OrderSignLogModel.
                            signLogs = JSON.toJSONString(responseData.getJSONArray("signLogs"));
                        }
                        // The header shows only for a positive count. A missing "receiptedNum"
                        // reads as 0 through getIntValue and hides the header.
                        if (totalCount > 0) {
                            topLayout.setVisibility(View.VISIBLE);
                        } else {
                            topLayout.setVisibility(View.GONE);
                        }
                        noDataMsg = "您还没有收货记录~";
                        receivedNumText.setText(String.valueOf(totalCount));
                        if (ObjectUtil.checkNotNull(signLogs)) {
                            List<OrderSignLogModel> list = JSON.parseArray(signLogs, OrderSignLogModel.class);
                            if (list != null && list.size() > 0) {
                                // Rows are appended, never replaced, which is why onRetryRequest
                                // clears the list first.
                                signLogList.addAll(list);
                            }
                        }
                        onRefreshSuccess();
                    }

                    @Override
                    public void failed(int errorCode, String message, String responseString) {
                        // Shows the server message, then lets the base class handle the failed
                        // refresh.
                        showToast(message);
                        onRefreshFail();
                    }
                }).build().get();
    }

    /**
     * 刷新
     */
    @Override
    public void onRetryRequest() {
        pageIndex = 1;
        isRefresh = true;
        // "-" stands in for the count until the new response sets it.
        receivedNumText.setText("-");
        signLogList.clear();
        // Clears the adapter's data as well as signLogList, then redraws the empty list before it
        // requests again.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getOrderList();
    }
}

/*
 * Lists past quote records page by page and hands one back to the calling screen. Paging state
 * such as pageIndex, isRefresh and totalCount, and the adapter reference, live in
 * BaseListActivity. getData posts the current page and appends the results. onRetryRequest is also
 * wired as the pull-to-refresh action; it resets to page 1 and clears the list before reloading.
 * Tapping a row returns that record as a result and closes the screen.
 */
package com.dortemex.android.business.purchase.external_mining;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.external_mining.adapter.ExternalMiningHistoryAdapter;
import com.dortemex.android.business.purchase.external_mining.model.EMHistoryResponseModel;
import com.dortemex.android.business.purchase.external_mining.model.ExternalMiningHistoryModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.Serializable;
import java.util.List;

public class ExternalMiningHistoryActivity extends BaseListActivity {

    private ExternalMiningHistoryAdapter historyAdapter;
    private View titleBarView;
    private TextView tipView;

    /**
     * Used only as the page path in the click tracking event; the request path comes from a string
     * resource.
     */
    private String historyPath = "/quotedPrice/historylist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_mining_history);
        // initView must run before initTitleBar, which uses the titleBarView that initView looks
        // up.
        initView();
        initTitleBar();
        getData();
    }

    @Override
    public void onRetryRequest() {
        isRefresh = true;
        pageIndex = 1;
        // Clearing the shared list and resetting the selected position to -1 keeps the new first
        // page from being appended to stale rows.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        historyAdapter.setCurrentPosition(-1);
        tipView.setVisibility(View.GONE);
        getData();
    }

    private void initView() {
        titleBarView = findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tipView = findViewById(R.id.tv_tip);
        historyAdapter = new ExternalMiningHistoryAdapter(this);
        // The base class drives refresh and load-more through baseQuickAdapter, so it must point
        // at the same adapter that receives the data.
        this.baseQuickAdapter = historyAdapter;
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, null);
        historyAdapter.setOnItemClickListener(this::onHistoryItemClick);
    }

    private void initTitleBar() {
        TitleBarViews titleBarViewController = new TitleBarViews(titleBarView);
        titleBarViewController.titleView.setVisibility(View.VISIBLE);
        titleBarViewController.titleView.setText("报价历史记录");
        titleBarViewController.backContainer.setVisibility(View.VISIBLE);
        titleBarViewController.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViewController.statusBarView, R.color.th_color_white);
    }

    private void getData() {
        JSONObject object = new JSONObject();
        // The page size is fixed at 15; pageNum is the 1-based page kept in pageIndex, so a
        // refresh sends pageNum 1.
        object.put("pageSize", 15);
        object.put("pageNum", pageIndex);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_EM_History))
                .response(new THHttpPlatFormResponse<EMHistoryResponseModel>() {
                    @Override
                    public void failed(int code, String message, String describe) {
                        // Steps the page counter back before reporting the failure and showing the
                        // server message.
                        pageIndex--;
                        onRefreshFail();
                        showToast(message);
                    }

                    @Override
                    public void success(EMHistoryResponseModel response) {
                        totalCount = response.getTotalCount();
                        // The tip is shown once any record exists and is hidden again only by
                        // onRetryRequest.
                        if (totalCount > 0) {
                            tipView.setVisibility(View.VISIBLE);
                        }
                        List<ExternalMiningHistoryModel> models = response.getResult();
                        // Pages are appended, not replaced; the list is emptied only in
                        // onRetryRequest.
                        historyAdapter.addData(models);
                        onRefreshSuccess();
                    }
                }).build().postBody(object);
    }

    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        SensorBuryData.trackClickElement("select_click", historyPath, "历史记录 - 点击", "clickElement");
        Intent intent = new Intent();
        // The caller receives the tapped model under the extra key exModel with RESULT_OK; the
        // cast requires the model to be Serializable.
        intent.putExtra("exModel", (Serializable) historyAdapter.getData().get(position));
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }
}

/*
 * Shows a paged, pull-to-refresh list of app version entries fetched from the shop gateway, and
 * opens a detail screen with an entry's content when its row is tapped. Pull-to-refresh resets to
 * page 1 and replaces the list, while scrolling to the end advances the page and appends. Both
 * paths go through loadData2, whose callbacks read the refreshing flag to decide how to apply the
 * result. The fields pageNo, totalCount and refreshing are shared by the request callbacks and
 * hasNextPage, which compares the current page with the page count to turn load-more on or off.
 */
package cn.dortemex.merchant.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.appconfig.model.AppVersionModel;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppChangeLogActivity extends BaseV2Activity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppChangeLogAdapter adapter;

    /**
     * One-based page index sent to the server. It is raised before a load-more request and lowered
     * again if that request fails, so a retry asks for the same page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total item count from the latest successful response. It stays 0 until one arrives, and with
     * 0 hasNextPage returns false.
     */
    private int totalCount;

    /**
     * True while the pending request came from a refresh, which makes the callbacks replace the
     * list instead of appending. onRefresh sets it and onLoadMoreRequested clears it.
     */
    private boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_change_log);
        checkGuideIfNeeded();
        requestHasGuide();
        // Runs after requestHasGuide because the refresh callback uses adapter and
        // swipeRefreshLayout, which are assigned there.
        onRefresh();
    }

    private void requestHasGuide() {
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        RecyclerView recyclerView = findViewById(R.id.rv_list);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AppChangeLogAdapter();
        // Binds load-more to this recycler view, so reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation();
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(adapter);
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (view != null) {
            if (view.getId() == R.id.rl_item) {
                // Only the row's content string goes to the detail screen, under the "info" key
                // that AppChangeLogDetailActivity reads.
                Object itemObj = baseQuickAdapter.getItem(i);
                if (itemObj != null) {
                    if (itemObj instanceof AppVersionModel) {
                        Intent intent = new Intent(this, AppChangeLogDetailActivity.class);
                        intent.putExtra("info", ((AppVersionModel) itemObj).getContent());
                        startActivity(intent);
                        openTransparent();
                    }
                }
            }
        }
    }

    private void checkGuideIfNeeded() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder titleBar = new MessageInboxViewHolder(view);
        titleBar.titleView.setText("版本记录");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadData2() {
        Map<String, String> parameterList = new HashMap<>(3);
        parameterList.put("appChannel", "TuhuShopApp-Android");
        parameterList.put("pageNo", String.valueOf(pageNo));
        parameterList.put("pageSize", String.valueOf(pageSize));

        doGetFormRequest(
                getApi(AppConfig.getShopGateWayHost(), R.string.get_app_version_paged),
                parameterList,
                true,
                true,
                new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        // A missing totalCount reads as 0 through optInt, which turns load-more
                        // off.
                        totalCount = response.getJsonObject().optInt("totalCount");
                        List<AppVersionModel> versionModels =
                                JSON.parseArray(response.getJsonObject().optString("list"),
                                        AppVersionModel.class);

                        // A refresh replaces the whole list and stops the spinner. A load-more
                        // appends the page and ends the adapter's loading footer.
                        if (refreshing) {
                            adapter.setNewData(versionModels);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            adapter.addData(versionModels);
                            adapter.loadMoreComplete();
                        }
                        if (hasNextPage(totalCount, pageSize)) {
                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.setEnableLoadMore(false);
                        }
                        // Turns pull-to-refresh back on; onLoadMoreRequested turned it off while
                        // the next page loads.
                        swipeRefreshLayout.setEnabled(true);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(int error, String message) {
                        // A failed load-more steps pageNo back and marks the footer as failed. A
                        // failed refresh only stops the spinner and shows the server message, and
                        // the list stays as it was.
                        if (!refreshing) {
                            pageNo--;
                            adapter.loadMoreFail();
                            if (hasNextPage(totalCount, pageSize)) {
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.setEnableLoadMore(false);
                            }
                            swipeRefreshLayout.setEnabled(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            showToast(message);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        pageNo = 1;
        loadData2();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshing = false;
        // Stays off until either callback of loadData2 turns it back on.
        swipeRefreshLayout.setEnabled(false);
        pageNo++;
        loadData2();
    }

    /**
     * The current page comes from the pageNo field, not from a parameter. Example: with total 23
     * and pageSize 10 the remainder is 3, so there are 3 pages; page 2 returns true and page 3
     * returns false. With total 20 there are exactly 2 pages. A pageSize of 0 would throw
     * ArithmeticException.
     */
    public boolean hasNextPage(int total, int pageSize) {
        int remainder = total % pageSize;
        int pageCount = remainder != 0 ? total / pageSize + 1 : total / pageSize;
        return pageNo < pageCount;
    }
}

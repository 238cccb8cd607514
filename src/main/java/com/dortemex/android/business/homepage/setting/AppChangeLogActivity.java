/*
 * Shows a paged list of app version records with pull-to-refresh and scroll-to-load-more. onCreate
 * builds the title bar and list, then calls onRefresh to load the first page. Each load first
 * fetches a remote switch asynchronously and, based on its value, calls one of two endpoints. The
 * fields pageIndex, refreshing and totalCount are shared by both response handlers: a refresh
 * replaces the list, a load-more appends to it, and hasNextPage decides whether load-more stays
 * on. Tapping a row opens AppChangeLogDetailActivity with that version's content.
 */
package com.dortemex.android.business.homepage.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.setting.adapter.AppChangeLogAdapter;
import com.dortemex.android.business.homepage.setting.model.AppVersionModel;
import com.dortemex.android.business.homepage.setting.model.AppVersionPageModel;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前版本版本记录界面
 */
public class AppChangeLogActivity extends TuhuShopBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeLayout;
    private AppChangeLogAdapter adapter;
    /**
     * Page number starting at 1; onRefresh resets it, onLoadMoreRequested raises it before the
     * request, and a failed load-more lowers it again so it points back at the last page shown.
     */
    private int pageIndex = 1;
    /**
     * Sent with every request and used by hasNextPage; with 10 and a totalCount of 25 there are
     * three pages.
     */
    private int pageSize = 10;
    /**
     * Total from the latest successful response; it stays 0 until the first success, and
     * hasNextPage returns false for 0.
     */
    private int totalCount;
    /**
     * True during the first load and pull-to-refresh, false during load-more; both handlers branch
     * on it to choose between replacing and appending and between the two failure paths.
     */
    private boolean refreshing = false;

    /**
     * The switch is looked up again on every load, refresh or more, and loadByDimension picks the
     * endpoint, so the endpoint may differ from one page to the next.
     */
    private void loadAppVersions() {
        //调用多维度获取开关
        ConfigManager.getInstance().asyncSwitchByKey("multiple_dimension_switch_key", (isEnabled, msg) -> {
            loadByDimension(isEnabled, msg);
        });
    }

    /**
     * 获取商户端应用版本信息-分页-多维度配置
     */
    private void loadVersionPageNew() {
        // pageIndex is read when the request is built, so on load-more it already holds the raised
        // value.
        Map<String, String> params = new HashMap<>(3);
        params.put("platformCode", "Android");
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.get_app_version_paged_new))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<AppVersionPageModel>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        // A failed load-more steps pageIndex back so the next load-more asks for
                        // the same page, and it re-enables the swipe layout that
                        // onLoadMoreRequested turned off.
                        if (!refreshing) {
                            pageIndex--;
                            adapter.loadMoreFail();
                            // Load-more stays on only if pages remain according to the last known
                            // totalCount.
                            if (hasNextPage(totalCount, pageSize))
                                adapter.setEnableLoadMore(true);
                            else adapter.setEnableLoadMore(false);
                            swipeLayout.setEnabled(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A failed refresh stops the spinner and shows the message.
                            swipeLayout.setRefreshing(false);
                            // The adapter keeps its previous rows, and pageIndex stays 1.
                            showToast(message);
                        }
                    }

                    @Override
                    public void success(AppVersionPageModel model) {
                        // Stored before hasNextPage runs below, so the check uses this response's
                        // total.
                        totalCount = model.getTotalCount();
                        List<AppVersionModel> modelList = model.getList();
                        // A refresh replaces the list with page 1; a load-more appends the page
                        // and closes the adapter's loading footer.
                        if (refreshing) {
                            adapter.setNewData(modelList);
                            swipeLayout.setRefreshing(false);
                        } else {
                            adapter.addData(modelList);
                            adapter.loadMoreComplete();
                        }
                        // For example, with totalCount 25 and pageSize 10, load-more stays on
                        // after pages 1 and 2 and turns off once pageIndex is 3.
                        if (hasNextPage(totalCount, pageSize)) adapter.setEnableLoadMore(true);
                        else adapter.setEnableLoadMore(false);
                        // Turns pull-to-refresh back on after a load-more had disabled it.
                        swipeLayout.setEnabled(true);
                        adapter.notifyDataSetChanged();
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * 获取商户端应用版本信息-分页
     */
    private void loadVersionPage() {
        // Older endpoint with the same paging flow as loadVersionPageNew, but it sends pageNo and
        // appChannel instead of pageIndex and platformCode, and it goes out through get rather
        // than postBody.
        Map<String, String> params = new HashMap<>(3);
        params.put("appChannel", "TuhuShopApp-Android");
        params.put("pageNo", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.get_app_version_paged))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<AppVersionPageModel>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        // The failure and success handling here matches loadVersionPageNew step
                        // for step, so a change to one normally needs the same change in the
                        // other.
                        if (!refreshing) {
                            pageIndex--;
                            adapter.loadMoreFail();
                            if (hasNextPage(totalCount, pageSize))
                                adapter.setEnableLoadMore(true);
                            else adapter.setEnableLoadMore(false);
                            swipeLayout.setEnabled(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            swipeLayout.setRefreshing(false);
                            showToast(message);
                        }
                    }

                    @Override
                    public void success(AppVersionPageModel model) {
                        totalCount = model.getTotalCount();
                        List<AppVersionModel> modelList = model.getList();
                        if (refreshing) {
                            adapter.setNewData(modelList);
                            swipeLayout.setRefreshing(false);
                        } else {
                            adapter.addData(modelList);
                            adapter.loadMoreComplete();
                        }
                        if (hasNextPage(totalCount, pageSize)) adapter.setEnableLoadMore(true);
                        else adapter.setEnableLoadMore(false);
                        swipeLayout.setEnabled(true);
                        adapter.notifyDataSetChanged();
                    }
                })
                .build()
                .get(params);
    }

    private void initViews() {
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created here before onCreate calls onRefresh, because both response handlers use adapter
        // without a null check.
        adapter = new AppChangeLogAdapter();
        // Binds load-more to this RecyclerView, so reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation();
        // Handles child clicks rather than row clicks; onVersionItemClick acts only on the view
        // with id rl_item.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onVersionItemClick(adapter, view, position);
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 版本记录加载处理
     * @param isEnabled : true-加载老接口；false-加载多维度接口
     */
    private void loadByDimension(boolean isEnabled, String msg){
        if (isEnabled) {
            loadVersionPage();
        } else {
            loadVersionPageNew();
        }
    }

    private void onVersionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks from any other child; the null and type checks skip positions that have
        // no AppVersionModel behind them.
        if (view == null || view.getId() != R.id.rl_item) return;
        Object obj = adapter.getItem(position);
        if (obj == null || !(obj instanceof AppVersionModel)) return;
        Intent intent = new Intent(this, AppChangeLogDetailActivity.class);
        // Passes only the version's content text, under the key "info" that
        // AppChangeLogDetailActivity reads back.
        intent.putExtra("info", ((AppVersionModel) obj).getContent());
        startActivity(intent);
        openTransparent();
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.titleView.setText("版本记录");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // The title-bar back button closes the screen with finishTransparent, as the hardware back
        // key does in onKeyDown, and reports the click to SensorsDataAutoTrackHelper.
        titleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Rounds totalCount divided by pageSize up to a page count and compares it with the field
     * pageIndex; the parameters hide the fields of the same name. For example, 25 and 10 give 2
     * with remainder 5, so 3 pages, and the result is true on page 2 and false on page 3. A
     * totalCount of 0 gives 0 pages, so the result is false.
     */
    public boolean hasNextPage(int totalCount, int pageSize) {
        int value = totalCount % pageSize;
        int totalPageCount = totalCount / pageSize;
        if (value != 0) {
            totalPageCount += 1;
        }
        return pageIndex < totalPageCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_change_log);
        initTitleBar();
        initViews();
        // The first load goes through the refresh path: refreshing is true, pageIndex is 1, and
        // the result replaces the list instead of being appended.
        onRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs finishTransparent and still passes the key event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMoreRequested() {
        // Clears the refresh flag so the response appends, and disables pull-to-refresh until a
        // response turns it back on; pageIndex is raised first so the request asks for the next
        // page.
        refreshing = false;
        swipeLayout.setEnabled(false);
        pageIndex++;
        loadAppVersions();
    }

    @Override
    public void onRefresh() {
        // With pageIndex back at 1, the response replaces the list; the old rows stay visible
        // until it arrives.
        refreshing = true;
        pageIndex = 1;
        loadAppVersions();
    }
}

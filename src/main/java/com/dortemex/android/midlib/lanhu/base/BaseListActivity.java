/*
 * Base for paged list screens built on a SwipeRefreshLayout and a BaseQuickAdapter.
 * onRefreshSuccess and onRefreshFail stop the refresh or load-more spinner, decide whether more
 * pages can load, and swap in an empty or failed view. The failed view has a retry button that
 * calls onRetryRequest. Both methods read isRefresh, pageIndex, pageSize and totalCount, so these
 * must be current before either is called.
 */
package com.dortemex.android.midlib.lanhu.base;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.thbase.lanhu.model.ClickPosition;

/**
 * 功能描述： <br>
 * 1.列表Activity
 **/
public abstract class BaseListActivity extends BaseV2Activity {
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter baseQuickAdapter;
    public View noDataView;
    public TextView tv_noData;
    //当前页
    public int pageIndex = 1;
    //是否是刷新数据，true为刷新数据，false为加载数据
    public boolean isRefresh = true;
    //每页显示的条数
    public int pageSize = 10;
    //数据总条数
    public int totalCount ;

    public ClickPosition clickPosition = new ClickPosition(-1);
    //空数据时的提示信息
    public String noDataMsg;

    /**
     * 数据加载成功后，更新刷新状态、加载更多状态与空数据视图
     */
    public void onRefreshSuccess() {

        if (isRefresh) {
            // isRefresh is cleared after a refresh finishes, so the next success call is handled
            // as a load-more unless isRefresh is set back to true.
            isRefresh = false;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            baseQuickAdapter.loadMoreComplete();
        }

        //当获取总条数为0时，依靠获取集合的元素个数来判断
        if (totalCount == 0) {
            if (baseQuickAdapter.getData().size() > 0) {
                // With no total count, the list size is compared with pageIndex*pageSize. With
                // pageIndex 2 and pageSize 10, 20 items give a gap of 0 and loading more stays on,
                // while 15 items give a gap of 5 and it is turned off. A gap of exactly pageSize,
                // such as 20 items at page 3, leaves the setting unchanged.
                if (((pageIndex * pageSize) - baseQuickAdapter.getData().size()) == 0) {
                    baseQuickAdapter.setEnableLoadMore(true);
                } else if (pageSize != ((pageIndex * pageSize) - baseQuickAdapter.getData().size())) {
                    baseQuickAdapter.setEnableLoadMore(false);
                }
            } else {
                baseQuickAdapter.setEnableLoadMore(false);
            }
        } else {
            boolean hasNextPage = hasNextPage(pageIndex, totalCount, pageSize);
            baseQuickAdapter.setEnableLoadMore(hasNextPage);
        }

        if (baseQuickAdapter.getData().size() == 0) {
            // A fresh empty view is inflated on each empty result, so noDataMsg, when set,
            // replaces the default text.
            noDataView= LayoutInflater.from(this).inflate(R.layout.platform_widget_empty_view, null, false);
            tv_noData = noDataView.findViewById(R.id.tv_noData);
            if (noDataView != null) {
                if (!TextUtils.isEmpty(noDataMsg) && tv_noData != null) {
                    tv_noData.setText(noDataMsg);
                }
                baseQuickAdapter.setEmptyView(noDataView);
            } else {
                baseQuickAdapter.setEmptyView(R.layout.platform_widget_empty_view);
            }
            baseQuickAdapter.isUseEmpty(true);
        } else {
            baseQuickAdapter.isUseEmpty(false);
        }

        baseQuickAdapter.notifyDataSetChanged();

        if (swipeRefreshLayout != null) {
            // Pull-to-refresh is re-enabled here, and in onRefreshFail too.
            swipeRefreshLayout.setEnabled(true);
        }
    }

    public void onRefreshFail() {
        if (baseQuickAdapter != null) {
            // Only a load-more attempt gets the adapter's load-more failure state; a failed
            // refresh just stops the spinner below.
            if (!isRefresh) {
                baseQuickAdapter.loadMoreFail();
            }
            // The failure view replaces the list only when nothing is shown yet, so earlier pages
            // stay visible after a failed load-more.
            if (baseQuickAdapter.getData().size()==0){
                View faildView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
                faildView.findViewById(R.id.bt_retry).setOnClickListener(v -> onRetryClick(v));
                baseQuickAdapter.setEmptyView(faildView);
                baseQuickAdapter.isUseEmpty(true);
                baseQuickAdapter.notifyDataSetChanged();
            }
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    private void onRetryClick(View v){
        onRetryRequest();
        // The retry click is reported to Sensors analytics after onRetryRequest runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onRetryRequest();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back press still goes on to super.onKeyDown after finishTransparent.
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

}

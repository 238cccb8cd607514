/*
 * Adds paging and empty or failure views to a list screen. Subclasses load a page, then call
 * onRefreshSuccess or onRefreshFail; isRefresh separates pull-to-refresh from load-more, while
 * pageIndex, pageSize and totalCount decide whether load-more stays enabled. An empty adapter gets
 * an inflated empty view, or after a failure a retry view that calls onRetryRequest.
 */
package cn.dortemex.merchant.old.base;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.dortemex.android.business.base.model.ClickPosition;

public abstract class OldBaseListActivity extends BaseV2Activity {


    /**
     * Total item count; 0 makes onRefreshSuccess infer further pages from the adapter size
     * instead.
     */
    public int totalCount;
    /**
     * 1-based page number; pageIndex * pageSize is the item count expected once this page has
     * loaded.
     */
    public int pageIndex = 1;
    /**
     * True while the current load is a pull-to-refresh; onRefreshSuccess clears it, so the next
     * success counts as load-more unless a subclass sets it again.
     */
    public boolean isRefresh = true;
    public int pageSize = 10;
    public RecyclerView recyclerView;
    public ClickPosition clickPosition = new ClickPosition(-1);
    /*空布局*/
    public View noDataView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public BaseQuickAdapter baseQuickAdapter;
    public TextView tv_noData;
    public String noDataMsg;


    public abstract void onRetryRequest();

    /**
     * Every decision below reads baseQuickAdapter.getData(), so the new page must already be in a
     * non-null adapter.
     */
    public void onRefreshSuccess() {
        /*刷新动画消失*/
        if (isRefresh) {
            isRefresh = false;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            baseQuickAdapter.loadMoreComplete();
        }

        // Without a total, the adapter size is compared with the pages loaded: with pageSize 10
        // and pageIndex 2, 20 items gives offset 0 and keeps load-more on, 15 gives 5 and turns it
        // off, and 10 gives exactly pageSize, leaving the setting unchanged.
        if (0 == totalCount) {
            if (baseQuickAdapter.getData().size() > 0) {
                int offset = pageIndex * pageSize - baseQuickAdapter.getData().size();
                if (0 == offset) { //本页已满，可能还有更多
                    baseQuickAdapter.setEnableLoadMore(true);
                } else if (offset != pageSize) {//数据不足
                    baseQuickAdapter.setEnableLoadMore(false);
                }
            } else {
                baseQuickAdapter.setEnableLoadMore(false);
            }
        } else {
            baseQuickAdapter.setEnableLoadMore(hasNextPage(pageIndex, totalCount, pageSize));
        }

        if (baseQuickAdapter.getData().size() == 0) {
            // A new empty view is inflated on each empty result, showing noDataMsg only when it is
            // non-empty.
            noDataView = LayoutInflater.from(this).inflate(R.layout.platform_widget_empty_view, null, false);
            tv_noData = noDataView.findViewById(R.id.tv_noData);
            if (null != noDataView) {
                if (!TextUtils.isEmpty(noDataMsg)) {
                    if (null != tv_noData)
                        tv_noData.setText(noDataMsg);
                }
                baseQuickAdapter.setEmptyView(noDataView);
            } else {
                baseQuickAdapter.setEmptyView(R.layout.platform_widget_empty_view);
            }
            //使用空view
            baseQuickAdapter.isUseEmpty(true);
        } else {
            baseQuickAdapter.isUseEmpty(false);
        }
        baseQuickAdapter.notifyDataSetChanged();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Unlike onRefreshSuccess, this leaves isRefresh unchanged and tolerates a null adapter.
     */
    public void onRefreshFail() {
        if (baseQuickAdapter != null) {
            if (!isRefresh) {
                baseQuickAdapter.loadMoreFail();
            }

            // The retry view appears only when nothing is listed yet; with existing items, a
            // failed load-more shows only the adapter's load-more failure state.
            if (baseQuickAdapter.getData().size() == 0) {
                //把加载界面换成了重新加载按钮的界面
                View failView = LayoutInflater.from(this).inflate(R.layout.business_base_layout_load_fail, null);
                failView.findViewById(R.id.bt_retry).setOnClickListener(view -> {
                    onRetryRequest();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                baseQuickAdapter.setEmptyView(failView);
                baseQuickAdapter.isUseEmpty(true);
                baseQuickAdapter.notifyDataSetChanged();
            }
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down calls the inherited finishTransparent, yet the superclass's onKeyDown
        // still runs and supplies the return value.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            /*返回*/
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this,hasFocus);
    }
}

/*
 * Base for paged list fragments: it wires a BaseQuickAdapter and SwipeRefreshLayout and updates
 * them after each request. Subclasses set pageIndex, pageSize, totalCount and isFirstPage, then
 * call onRefreshSuccess or onRefreshFail. onRefreshSuccess decides from those fields whether
 * load-more stays on and shows an empty layout when the list is empty. onRefreshFail shows a retry
 * layout whose button calls the subclass's onRetryRequest.
 */
package com.dortemex.android.business.base.view.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.model.PositionModel;

public abstract class BaseListFragment2 extends BaseFragment2 {
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public int pageIndex = 1;//页码默认从1开始
    public boolean isFirstPage = true;
    public int totalCount;//总条目数
    public PositionModel loadState = new PositionModel(-1);//加载列表的状态
    public TextView emptyTextView;
    public View emptyLayout;
    public String emptyText;
    public int pageSize = 10;

    /**
     * Page count is totalCount divided by pageSize, rounded up. Example: 25 items of 10 make 3
     * pages, so page 2 has a next page and page 3 has none. A pageSize of 0 throws
     * ArithmeticException.
     */
    public boolean hasNextPage(int pageIndex, int totalCount, int pageSize) {
        if ((totalCount % pageSize == 0 ? totalCount / pageSize : totalCount / pageSize + 1)
                > pageIndex) {
            return true;
        }
        return false;
    }

    /**
     * After a failed later page, the adapter's load-more footer is put in its failed state. The
     * retry layout replaces the list only when no data is shown, so loaded rows stay visible.
     */
    public void onRefreshFail() {
        if (adapter != null) {

            if (!isFirstPage) adapter.loadMoreFail();

            if ((adapter.getData() == null || !(adapter.getData().size() > 0)) && getActivity() != null) {
                View loadServiceView = LayoutInflater.from(getActivity()).inflate(R.layout.business_base_layout_load_fail, null);
                loadServiceView.findViewById(R.id.bt_retry).setOnClickListener(this::onRetryClick);
                adapter.setEmptyView(loadServiceView);
                adapter.isUseEmpty(true);
                adapter.notifyDataSetChanged();
            }
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    public abstract void onRetryRequest();

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        onRetryRequest();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Requires adapter to be set: it is used without a null check.
     */
    public void onRefreshSuccess() {
        if (isFirstPage) {
            isFirstPage = false;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        } else {
            adapter.loadMoreComplete();
        }

        // Without a server total, the decision rests on how many rows are loaded. Example: page 2,
        // pageSize 10, 20 rows gives 0 left, so load-more stays on; 15 rows gives 5, so it is
        // turned off; 10 rows gives exactly pageSize, and neither branch changes the setting.
        if (totalCount == 0) {
            if (adapter.getData().size() > 0) {
                int leftCount = (pageIndex * pageSize) - adapter.getData().size();
                if (leftCount == 0) {
                    //可以加载更多
                    adapter.setEnableLoadMore(true);
                } else if (leftCount != pageSize) {
                    //表示したデータサイズはリクエストページ数＊ページSIZEと等しくない場合，つまり、既にすべてのデータを読み込み完了
                    adapter.setEnableLoadMore(false);
                }
            } else {
                //数データもないため無条件にこれ以上加載しない
                adapter.setEnableLoadMore(false);
            }
        } else {
            //如果totalCount不等于0,则直接判断是否还有下一页
            adapter.setEnableLoadMore(hasNextPage(pageIndex, totalCount, pageSize));
        }

        // The empty layout is inflated afresh on each empty result. emptyText, when set, replaces
        // the default message; the layout-id fallback runs only if inflation yielded null.
        if (adapter.getData().size() == 0 && getActivity() != null) {
            emptyLayout = LayoutInflater.from(getActivity()).inflate(R.layout.platform_widget_empty_view, null, false);
            emptyTextView = emptyLayout.findViewById(R.id.tv_noData);
            if (emptyLayout != null) {
                if (!TextUtils.isEmpty(emptyText) && emptyTextView != null) {
                    emptyTextView.setText(emptyText);
                }
                adapter.setEmptyView(emptyLayout);
            } else {
                adapter.setEmptyView(R.layout.platform_widget_empty_view);
            }
            adapter.isUseEmpty(true);
        } else {
            adapter.isUseEmpty(false);
        }

        adapter.notifyDataSetChanged();

        // The refresh layout is re-enabled here as in onRefreshFail.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
    }
}

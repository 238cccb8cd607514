/*
 * Fragment counterpart of the paged list base, with the same paging fields and the same
 * onRefreshSuccess and onRefreshFail flow as the list activity. It captures the adapter, list and
 * refresh layout in its initRecycleView and initSwipeRefreshLayout overrides. hasNextPage turns a
 * known total into a page count; without a total, the loaded item count decides whether load-more
 * stays enabled. Inflating the retry and empty views needs the host activity, so those steps are
 * skipped while detached.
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

public abstract class BaseListFragment extends BaseDialogFragment3 {

    public int pageIndex = 1;// 当前页码
    public boolean isRefresh = true;// 是否刷新
    public PositionModel clickPosition = new PositionModel(-1);// 点击位置
    public int pageSize = 10;// 每页条数

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter baseQuickAdapter;
    public int totalCount;// 总条数
    public View noDataView;//空视图
    public TextView noDataTextView;//空视图控件
    public String noDataMsg;//空视图提示

    /**
     * Rounds up to whole pages: total 25 with size 10 gives 3 pages, so page 2 has a next page and
     * page 3 does not, while total 20 gives exactly 2. A pageSize of zero throws
     * ArithmeticException.
     */
    public boolean hasNextPage(int currentPage, int totalNumber, int pageSize) {
        int unLoadCount = totalNumber % pageSize;
        int totalPageNumber = totalNumber / pageSize;
        return currentPage < (unLoadCount == 0 ? totalPageNumber : (totalPageNumber + 1));
    }

    @Override
    public void initRecycleView(RecyclerView mRvList, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter quickAdapter, BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener) {
        // The references are stored before delegating, so the refresh callbacks can reach them
        // even if the parent setup fails and swallows the exception.
        this.baseQuickAdapter = quickAdapter;
        this.recyclerView = mRvList;
        super.initRecycleView(mRvList, layoutManager, quickAdapter, requestLoadMoreListener);
    }

    @Override
    public void initSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefresh, SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.swipeRefreshLayout = mSwipeRefresh;
        super.initSwipeRefreshLayout(mSwipeRefresh, onRefreshListener);
    }

    /**
     * 重试按钮显示时点击
     */
    public abstract void onRetryRequest();


    @SensorsDataInstrumented
    private void onRetryClick(View v){
        onRetryRequest();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 请求数据失败时调用->关闭下拉刷新视图，关闭加载更多视图
     */
    public void onRefreshFail() {
        if (baseQuickAdapter != null) {
            //如果请求第一页->切换空布局+下拉刷新视图常显(setEnable)
            if (!isRefresh) {
                //否则关闭加载更多视图
                baseQuickAdapter.loadMoreFail();
            }

            // A null data list also counts as empty here, and nothing is inflated without a host
            // activity.
            if ((baseQuickAdapter.getData() == null || baseQuickAdapter.getData().size() == 0)
                    && getActivity() != null) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.business_base_layout_load_fail, null);
                view.findViewById(R.id.bt_retry).setOnClickListener(this::onRetryClick);
                baseQuickAdapter.setEmptyView(view);
                baseQuickAdapter.isUseEmpty(true);
                baseQuickAdapter.notifyDataSetChanged();
            }
        }
        //关闭下拉刷新视图
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * 请求数据成功时调用->关闭下拉刷新视图，关闭加载更多视图
     */
    public void onRefreshSuccess() {
        //关闭下拉刷新视图
        if (isRefresh) {
            // Later results are treated as load-more until isRefresh is set true again; pageIndex
            // is not changed here and is left to the subclass.
            isRefresh = false;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            //关闭加载更多视图
            baseQuickAdapter.loadMoreComplete();
        }

        //有返回总数则直接计算，否则根据已加载数量判断
        if (totalCount == 0) {
            //无返回总数totalNumber->切换没有下一页（setEnable）
            if (baseQuickAdapter.getData().size() > 0) {
                // Example with pageSize 10 and pageIndex 3: 25 items give 5, fewer than a page, so
                // load-more turns off; 30 items give 0 and keep it on; 20 items give 10 and leave
                // it as it was.
                int unLoadCount = pageSize * pageIndex - baseQuickAdapter.getData().size();//未加载数量
                if (unLoadCount == 0) {//必然刚好是pageSize整数倍，有可能有下页或者没有下页
                    baseQuickAdapter.setEnableLoadMore(true);
                } else if (unLoadCount != pageSize) {//请求了数据，但是数据少于分页条数，必然没有下页
                    baseQuickAdapter.setEnableLoadMore(false);
                }
            } else {
                // 结果为0条时，一定不能加载更多
                baseQuickAdapter.setEnableLoadMore(false);
            }
        } else {
            // For example, total 25 on page 2 keeps load-more on, and on page 3 turns it off.
            baseQuickAdapter.setEnableLoadMore(hasNextPage(pageIndex, totalCount, pageSize));
        }


        if (baseQuickAdapter.getData().size() == 0 && getActivity() != null) {
            // As in onRefreshFail, inflation needs the host activity, so a detached fragment
            // skips the empty view.
            noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.platform_widget_empty_view, null, false);
            noDataTextView = noDataView.findViewById(R.id.tv_noData);
            if (noDataView !=null) {
                // noDataMsg replaces the layout's text only when it is set and the text view
                // exists.
                if (!TextUtils.isEmpty(noDataMsg) && noDataTextView != null) {
                    noDataTextView.setText(noDataMsg);
                }
                baseQuickAdapter.setEmptyView(noDataView);
            }else{
                baseQuickAdapter.setEmptyView(R.layout.platform_widget_empty_view);
            }
            baseQuickAdapter.isUseEmpty(true);
        } else {
            // This branch also runs when the list is empty but no activity is attached, so the
            // empty view is turned off in that case.
            baseQuickAdapter.isUseEmpty(false);
        }

        baseQuickAdapter.notifyDataSetChanged();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
    }
}

/*
 * Base for paged list screens. The subclass fills the adapter and sets pageIndex, totalCount and
 * isRefresh, then reports each request through onRefreshSuccess or onRefreshFail. Success closes
 * the pull-to-refresh or load-more indicator, decides whether load-more stays enabled, and
 * switches between an empty view and the list. Failure marks load-more as failed and, on an empty
 * list, shows a retry layout whose button calls onRetryRequest. The adapter and refresh layout are
 * public fields the subclass is expected to assign before these callbacks run.
 */
package com.dortemex.android.business.base.view.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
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

/**
 * 列表activity基类
 */
public abstract class BaseListActivity extends TuhuShopBaseActivity {
    public PositionModel clickPosition = new PositionModel(-1);// 点击位置
    public int pageIndex = 1;// 当前页码
    public boolean isRefresh = true;// 是否刷新
    public int pageSize = 10;// 每页条数
    /**
     * Zero means no total was supplied, which makes onRefreshSuccess infer the next page from the
     * loaded item count instead.
     */
    public int totalCount;// 总条数
    public RecyclerView recyclerView;// 列表
    public BaseQuickAdapter baseQuickAdapter;// 适配器
    public SwipeRefreshLayout swipeRefreshLayout;// 下拉刷新控件
    public View noDataView;//空视图
    public TextView tv_noData;//空视图控件
    public String noDataMsg;//空视图提示

    /**
     * 点击返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back triggers finishTransparent; the event still goes to super, so
        // the default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重试按钮显示时点击
     */
    public abstract void onRetryRequest();


    @SensorsDataInstrumented
    private void onRetryClick(View v){
        // The retry request runs before the click is reported to the analytics helper.
        onRetryRequest();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 请求数据失败时调用->关闭下拉刷新视图，关闭加载更多视图
     */
    public void onRefreshFail() {
        // isRefresh is not reset on failure, so after a failed first page the next result is still
        // handled as a refresh.
        if (baseQuickAdapter != null) {
            //如果请求第一页->切换空布局+下拉刷新视图常显(setEnable)
            if (!isRefresh) {
                //否则关闭加载更多视图
                baseQuickAdapter.loadMoreFail();
            }

            // The retry layout is shown only when nothing is loaded; a failed load-more on a
            // non-empty list keeps its items.
            if (baseQuickAdapter.getData().size() == 0) {
                View view = LayoutInflater.from(this).inflate(R.layout.business_base_layout_load_fail, null);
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
            // Later successes are treated as load-more until a subclass sets isRefresh back to
            // true.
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
                // Example with pageSize 10 and pageIndex 2: 20 items give 0 and keep load-more on,
                // 15 give 5 and turn it off, and 10 give 10, meaning the page added nothing, which
                // leaves the load-more state unchanged.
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
            // With a known total, hasNextPage decides from the current page, the total and the
            // page size.
            baseQuickAdapter.setEnableLoadMore(hasNextPage(pageIndex, totalCount, pageSize));
        }


        if (baseQuickAdapter.getData().size() == 0) {
            noDataView = LayoutInflater.from(this).inflate(R.layout.platform_widget_empty_view, null, false);
            tv_noData = noDataView.findViewById(R.id.tv_noData);
            if (noDataView !=null) {
                // The layout's own text stays unless noDataMsg is set and the text view exists.
                if (!TextUtils.isEmpty(noDataMsg) && tv_noData != null) {
                    tv_noData.setText(noDataMsg);
                }
                baseQuickAdapter.setEmptyView(noDataView);
            }else{
                baseQuickAdapter.setEmptyView(R.layout.platform_widget_empty_view);
            }
            baseQuickAdapter.isUseEmpty(true);
        } else {
            baseQuickAdapter.isUseEmpty(false);
        }

        // Both empty-view branches end here so the list redraws in its new empty or data state.
        baseQuickAdapter.notifyDataSetChanged();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
    }
}
